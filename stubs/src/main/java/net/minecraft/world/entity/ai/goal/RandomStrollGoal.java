// Stand-in for Minecraft's RandomStrollGoal: now and then walks to a random
// spot within 10 blocks (at the mob's own height: the stand-in has no ground search).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class RandomStrollGoal extends Goal {
   public static final int DEFAULT_INTERVAL = 120;
   protected final PathfinderMob mob;
   protected double wantedX, wantedY, wantedZ;
   protected final double speedModifier;
   protected int interval;
   protected boolean forceTrigger;
   private final boolean checkNoActionTime;

   public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, DEFAULT_INTERVAL); }

   public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
      this(mob, speedModifier, interval, true);
   }

   public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval, boolean checkNoActionTime) {
      this.mob = mob;
      this.speedModifier = speedModifier;
      this.interval = interval;
      this.checkNoActionTime = checkNoActionTime;
      this.setFlags(EnumSet.of(Flag.MOVE));
   }

   @Override
   public boolean canUse() {
      if (this.mob.isVehicle()) return false;
      if (!this.forceTrigger) {
         if (this.checkNoActionTime && this.mob.getNoActionTime() >= 100) return false;
         if (this.mob.getRandom().nextInt(reducedTickDelay(this.interval)) != 0) return false;
      }
      Vec3 pos = this.getPosition();
      if (pos == null) return false;
      this.wantedX = pos.x;
      this.wantedY = pos.y;
      this.wantedZ = pos.z;
      this.forceTrigger = false;
      return true;
   }

   @Nullable
   protected Vec3 getPosition() {
      // Each axis offset is uniform over -10 to 10, where Minecraft's goal asks DefaultRandomPos
      // for a spot up to 10 across and 7 up or down.
      double dx = this.mob.getRandom().nextInt(21) - 10, dz = this.mob.getRandom().nextInt(21) - 10;
      return new Vec3(this.mob.getX() + dx, this.mob.getY(), this.mob.getZ() + dz);
   }

   @Override
   public boolean canContinueToUse() { return !this.mob.getNavigation().isDone() && !this.mob.isVehicle(); }

   @Override
   public void start() {
      this.mob.getNavigation().moveTo(this.wantedX, this.wantedY, this.wantedZ, this.speedModifier);
   }

   @Override
   public void stop() {
      this.mob.getNavigation().stop();
      super.stop();
   }
}
