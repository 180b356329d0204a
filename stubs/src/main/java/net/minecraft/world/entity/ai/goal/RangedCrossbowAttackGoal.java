// Stand-in for Minecraft's RangedCrossbowAttackGoal: keeps the target in range,
// charges the held crossbow for 25 ticks, waits, then fires when the target is seen.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.ProjectileWeaponItem;

public class RangedCrossbowAttackGoal<T extends Monster & RangedAttackMob & CrossbowAttackMob> extends Goal {
   private static final int CHARGE_TICKS = 25;
   private final T mob;
   private CrossbowState crossbowState = CrossbowState.UNCHARGED;
   private final double speedModifier;
   private final float attackRadiusSqr;
   private int seeTime;
   private int attackDelay;
   private int chargeTime;

   public RangedCrossbowAttackGoal(T mob, double speedModifier, float attackRadius) {
      this.mob = mob;
      this.speedModifier = speedModifier;
      this.attackRadiusSqr = attackRadius * attackRadius;
      this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean canUse() { return this.isValidTarget() && this.isHoldingCrossbow(); }

   private boolean isHoldingCrossbow() {
      // Any ProjectileWeaponItem passes here, bows included, while Minecraft's goal needs a
      // crossbow in hand.
      return this.mob.isHolding(stack -> stack.getItem() instanceof ProjectileWeaponItem);
   }

   @Override
   public boolean canContinueToUse() {
      return this.isValidTarget() && (this.canUse() || !this.mob.getNavigation().isDone()) && this.isHoldingCrossbow();
   }

   private boolean isValidTarget() { return this.mob.getTarget() != null && this.mob.getTarget().isAlive(); }

   @Override
   public void start() { this.mob.setAggressive(true); }

   @Override
   public void stop() {
      this.mob.setAggressive(false);
      this.mob.setTarget(null);
      this.seeTime = 0;
      if (this.crossbowState == CrossbowState.CHARGING) {
         this.mob.setChargingCrossbow(false);
         this.crossbowState = CrossbowState.UNCHARGED;
      }
   }

   @Override
   public boolean requiresUpdateEveryTick() { return true; }

   @Override
   public void tick() {
      LivingEntity target = this.mob.getTarget();
      if (target == null) return;
      boolean sees = this.mob.hasLineOfSight(target);
      this.seeTime = (sees == this.seeTime > 0 ? this.seeTime : 0) + (sees ? 1 : -1);
      boolean tooFar = this.mob.distanceToSqr(target) > this.attackRadiusSqr || this.seeTime < 5;
      if (tooFar) this.mob.getNavigation().moveTo(target, this.crossbowState == CrossbowState.UNCHARGED ? this.speedModifier : this.speedModifier * 0.5);
      else this.mob.getNavigation().stop();
      this.mob.lookAt(target, 30.0F, 30.0F);
      switch (this.crossbowState) {
         case UNCHARGED -> {
            if (!tooFar) {
               this.mob.setChargingCrossbow(true);
               this.chargeTime = 0;
               this.crossbowState = CrossbowState.CHARGING;
            }
         }
         case CHARGING -> {
            // A fixed 25-tick count stands in for using the item, so Quick Charge and the item's
            // own charge time have no effect here.
            if (++this.chargeTime >= CHARGE_TICKS) {
               this.mob.setChargingCrossbow(false);
               this.attackDelay = 20 + this.mob.getRandom().nextInt(20);
               this.crossbowState = CrossbowState.CHARGED;
            }
         }
         case CHARGED -> {
            if (--this.attackDelay <= 0) this.crossbowState = CrossbowState.READY_TO_ATTACK;
         }
         case READY_TO_ATTACK -> {
            if (sees) {
               this.mob.performRangedAttack(target, 1.0F);
               this.mob.onCrossbowAttackPerformed();
               this.crossbowState = CrossbowState.UNCHARGED;
            }
         }
      }
   }

   enum CrossbowState {
      UNCHARGED, CHARGING, CHARGED, READY_TO_ATTACK
   }
}
