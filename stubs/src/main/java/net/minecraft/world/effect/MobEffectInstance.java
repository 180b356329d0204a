// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and level.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
   public static final int INFINITE_DURATION = -1;
   private final Holder<MobEffect> effect;
   private int duration;
   private int amplifier;
   private final boolean ambient, visible;

   public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
      this(effect, duration, amplifier, false, true);
   }

   public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
      this.effect = effect;
      this.duration = duration;
      this.amplifier = amplifier;
      this.ambient = ambient;
      this.visible = visible;
   }

   public Holder<MobEffect> getEffect() { return this.effect; }
   public int getDuration() { return this.duration; }
   public int getAmplifier() { return this.amplifier; }
   public boolean isAmbient() { return this.ambient; }
   public boolean isVisible() { return this.visible; }
   public boolean isInfiniteDuration() { return this.duration == INFINITE_DURATION; }

   /**
    * Unlike Minecraft, a weaker instance with a longer duration is not kept as a hidden effect to
    * resume later, and the ambient and visible flags are never updated.
    */
   public boolean update(MobEffectInstance other) {
      boolean changed = false;
      if (other.amplifier > this.amplifier) {
         this.amplifier = other.amplifier;
         this.duration = other.duration;
         changed = true;
      } else if (other.amplifier == this.amplifier && !this.isInfiniteDuration()
            && (other.isInfiniteDuration() || other.duration > this.duration)) {
         this.duration = other.duration;
         changed = true;
      }
      return changed;
   }

   public boolean tick(LivingEntity entity) {
      if (this.duration == 0) return false;
      MobEffect type = this.effect.value();
      if (type.shouldApplyEffectTickThisTick(this.duration, this.amplifier) && !type.applyEffectTick(entity, this.amplifier)) {
         return false;
      }
      if (!this.isInfiniteDuration()) this.duration--;
      return this.duration != 0;
   }
}
