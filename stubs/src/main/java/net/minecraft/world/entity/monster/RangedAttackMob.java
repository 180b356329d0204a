// Stand-in for Minecraft's RangedAttackMob: a mob that shoots.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
   void performRangedAttack(LivingEntity target, float velocity);
}
