// Stand-in for Minecraft's TargetGoal: keeps a chosen target while it stays
// attackable, in follow range and (if required) in sight; clears the mob's target when it stops.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
   protected final Mob mob;
   protected final boolean mustSee;
   private final boolean mustReach;
   private int unseenTicks;
   @Nullable
   protected LivingEntity targetMob;
   protected int unseenMemoryTicks = 60;

   public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }

   public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
      this.mob = mob;
      this.mustSee = mustSee;
      this.mustReach = mustReach;
   }

   @Override
   public boolean canContinueToUse() {
      LivingEntity target = this.mob.getTarget() != null ? this.mob.getTarget() : this.targetMob;
      // Minecraft's goal also gives up a target on the mob's own team; this stub has no team
      // check.
      if (target == null || !this.mob.canAttack(target)) return false;
      double range = this.getFollowDistance();
      if (this.mob.distanceToSqr(target) > range * range) return false;
      if (this.mustSee) {
         if (this.mob.hasLineOfSight(target)) this.unseenTicks = 0;
         else if (++this.unseenTicks > reducedTickDelay(this.unseenMemoryTicks)) return false;
      }
      this.mob.setTarget(target);
      return true;
   }

   protected double getFollowDistance() { return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

   @Override
   public void start() { this.unseenTicks = 0; }

   @Override
   public void stop() {
      this.mob.setTarget(null);
      this.targetMob = null;
   }

   protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
      if (target == null || !conditions.test(this.mob, target)) return false;
      if (!this.mob.isWithinRestriction(target.blockPosition())) return false;
      // This stub builds a path on every call; Minecraft's goal caches the reach result and needs
      // the path's end close to the target.
      return !this.mustReach || this.mob.getNavigation().createPath(target, 0) != null;
   }
}
