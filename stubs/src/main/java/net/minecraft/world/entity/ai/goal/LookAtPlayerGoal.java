// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest
// entity of a type (a player, usually) within range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class LookAtPlayerGoal extends Goal {
   protected final Mob mob;
   @Nullable
   protected LivingEntity lookAt;
   protected final float lookDistance;
   private int lookTime;
   protected final float probability;
   protected final Class<? extends LivingEntity> lookAtType;

   public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
      this(mob, lookAtType, lookDistance, 0.02F);
   }

   public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
      this.mob = mob;
      this.lookAtType = lookAtType;
      this.lookDistance = lookDistance;
      this.probability = probability;
      this.setFlags(EnumSet.of(Flag.LOOK));
   }

   @Override
   public boolean canUse() {
      if (this.mob.getRandom().nextFloat() >= this.probability) return false;
      if (this.mob.getTarget() != null) this.lookAt = this.mob.getTarget();
      else this.lookAt = this.mob.level().getEntitiesOfClass(this.lookAtType,
                  this.mob.getBoundingBox().inflate(this.lookDistance, 3.0, this.lookDistance),
                  entity -> entity != this.mob && EntitySelector.NO_SPECTATORS.test(entity))
            .stream().min(Comparator.comparingDouble(this.mob::distanceToSqr)).orElse(null);
      return this.lookAt != null;
   }

   @Override
   public boolean canContinueToUse() {
      return this.lookAt != null && this.lookAt.isAlive()
            && this.mob.distanceToSqr(this.lookAt) <= (double) (this.lookDistance * this.lookDistance) && this.lookTime > 0;
   }

   @Override
   public void start() { this.lookTime = this.adjustedTickDelay(40 + this.mob.getRandom().nextInt(40)); }

   @Override
   public void stop() { this.lookAt = null; }

   @Override
   public void tick() {
      if (this.lookAt != null && this.lookAt.isAlive()) {
         // This stub turns the mob at once with Mob.lookAt, while Minecraft's goal asks the mob's
         // look control to aim at the entity's eyes.
         this.mob.lookAt(this.lookAt, 10.0F, this.mob.getMaxHeadXRot());
         this.lookTime--;
      }
   }
}
