// Stand-in for Minecraft's MeleeAttackGoal: chases the target and hits it when
// in reach, once every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
   protected final PathfinderMob mob;
   private final double speedModifier;
   private final boolean followingTargetEvenIfNotSeen;
   private int ticksUntilNextPathRecalculation;
   private int ticksUntilNextAttack;

   public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
      this.mob = mob;
      this.speedModifier = speedModifier;
      this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
      this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean canUse() {
      LivingEntity target = this.mob.getTarget();
      return target != null && target.isAlive()
            && (this.mob.getNavigation().createPath(target, 0) != null || this.mob.isWithinMeleeAttackRange(target));
   }

   @Override
   public boolean canContinueToUse() {
      LivingEntity target = this.mob.getTarget();
      if (target == null || !target.isAlive()) return false;
      if (!this.followingTargetEvenIfNotSeen) return !this.mob.getNavigation().isDone();
      // Minecraft's goal also stops here when the target leaves the mob's home restriction; this
      // stub does not.
      return EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target);
   }

   @Override
   public void start() {
      LivingEntity target = this.mob.getTarget();
      if (target != null) this.mob.getNavigation().moveTo(target, this.speedModifier);
      this.mob.setAggressive(true);
      this.ticksUntilNextPathRecalculation = 0;
      this.ticksUntilNextAttack = 0;
   }

   @Override
   public void stop() {
      LivingEntity target = this.mob.getTarget();
      if (target != null && !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)) this.mob.setTarget(null);
      this.mob.setAggressive(false);
      this.mob.getNavigation().stop();
   }

   @Override
   public boolean requiresUpdateEveryTick() { return true; }

   @Override
   public void tick() {
      LivingEntity target = this.mob.getTarget();
      if (target == null) return;
      this.mob.lookAt(target, 30.0F, 30.0F);
      this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
      if ((this.followingTargetEvenIfNotSeen || this.mob.hasLineOfSight(target)) && this.ticksUntilNextPathRecalculation <= 0) {
         this.ticksUntilNextPathRecalculation = 4 + this.mob.getRandom().nextInt(7);
         if (!this.mob.getNavigation().moveTo(target, this.speedModifier)) this.ticksUntilNextPathRecalculation += 15;
      }
      this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
      this.checkAndPerformAttack(target);
   }

   protected void checkAndPerformAttack(LivingEntity target) {
      if (this.canPerformAttack(target)) {
         this.resetAttackCooldown();
         // Minecraft's goal also swings the main hand before hurting the target; this stub only
         // calls doHurtTarget.
         this.mob.doHurtTarget(target);
      }
   }

   protected void resetAttackCooldown() { this.ticksUntilNextAttack = this.adjustedTickDelay(20); }
   protected boolean isTimeToAttack() { return this.ticksUntilNextAttack <= 0; }

   protected boolean canPerformAttack(LivingEntity target) {
      return this.isTimeToAttack() && this.mob.isWithinMeleeAttackRange(target) && this.mob.hasLineOfSight(target);
   }
}
