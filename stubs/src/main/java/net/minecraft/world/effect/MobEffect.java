// Stand-in for Minecraft's MobEffect: a kind of status effect; subclasses do the ticking work.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {

   protected MobEffect(MobEffectCategory category, int color) {
   }

   public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
   public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

   public void onEffectStarted(LivingEntity entity, int amplifier) {
   }
}
