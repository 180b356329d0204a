// Stand-in for Minecraft's CrossbowAttackMob: a mob that charges and fires crossbows.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface CrossbowAttackMob extends RangedAttackMob {
   void setChargingCrossbow(boolean charging);

   void onCrossbowAttackPerformed();

   LivingEntity getTarget();

   /** The shot lands at once on a target the user sees, for a bolt's damage. */
   default void performCrossbowAttack(LivingEntity user, float velocity) {
      LivingEntity target = this.getTarget();
      if (target != null && user.hasLineOfSight(target)) {
         target.hurt(user.damageSources().mobAttack(user), (float) Math.ceil(2.0 * 3.15 * velocity));
      }
   }
}
