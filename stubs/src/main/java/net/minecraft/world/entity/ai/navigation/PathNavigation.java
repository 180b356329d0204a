// Stand-in for Minecraft's PathNavigation: walks a mob along a path.
// The stand-in has no pathfinder: a path is the straight line to the target block, walked without collision at
// the mob's movement speed.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PathNavigation {
   protected final Mob mob;
   @Nullable
   protected Path path;
   protected double speedModifier;
   @Nullable
   private Entity followed;

   public PathNavigation(Mob mob, Level level) { this.mob = mob; }

   @Nullable
   public Path createPath(BlockPos target, int accuracy) {
      // Never null here, unlike Minecraft, which gives null when no path is found, so every
      // createPath(...) != null check passes.
      return new Path(List.of(new Node(target.getX(), target.getY(), target.getZ())), target, true);
   }

   @Nullable
   public Path createPath(Entity entity, int accuracy) { return this.createPath(entity.blockPosition(), accuracy); }

   @Nullable
   public Path createPath(double x, double y, double z, int accuracy) {
      return this.createPath(BlockPos.containing(x, y, z), accuracy);
   }

   public boolean moveTo(double x, double y, double z, double speed) {
      this.followed = null;
      return this.moveTo(this.createPath(x, y, z, 1), speed);
   }

   public boolean moveTo(Entity entity, double speed) {
      boolean moving = this.moveTo(this.createPath(entity, 1), speed);
      // The mob then keeps heading for the entity's live position in tick, where Minecraft walks
      // to the block the entity stood on.
      this.followed = entity;
      return moving;
   }

   public boolean moveTo(@Nullable Path path, double speed) {
      this.path = path;
      this.speedModifier = speed;
      this.followed = null;
      return path != null && !path.isDone();
   }

   @Nullable
   public Path getPath() { return this.path; }
   public boolean isDone() { return this.path == null || this.path.isDone(); }

   public void stop() {
      this.path = null;
      this.followed = null;
   }

   public void tick() {
      if (this.isDone()) return;
      Node node = this.path.getNextNode();
      Vec3 goal = this.followed != null ? this.followed.position() : new Vec3(node.x + 0.5, node.y, node.z + 0.5);
      Vec3 delta = goal.subtract(this.mob.position());
      double distance = delta.length();
      double step = this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
      double reach = this.followed != null ? this.mob.getBbWidth() / 2.0 + this.followed.getBbWidth() / 2.0 : 0.0;
      if (distance - reach <= step) {
         if (this.followed == null) this.mob.setPos(goal);
         this.path.advance();
         return;
      }
      Vec3 move = delta.scale(step / distance);
      this.mob.setPos(this.mob.position().add(move));
      float yaw = (float) (Mth.atan2(delta.z, delta.x) * Mth.RAD_TO_DEG) - 90.0F;
      this.mob.setYRot(yaw);
      this.mob.yBodyRot = yaw;
      this.mob.yHeadRot = yaw;
   }
}
