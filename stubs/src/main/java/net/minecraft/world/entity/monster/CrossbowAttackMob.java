// Stand-in for Minecraft's CrossbowAttackMob: a mob that charges and fires crossbows.
package net.minecraft.world.entity.monster;

public interface CrossbowAttackMob extends RangedAttackMob {
   void setChargingCrossbow(boolean charging);

   void onCrossbowAttackPerformed();
}
