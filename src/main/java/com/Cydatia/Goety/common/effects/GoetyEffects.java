/*
 * Registers the mod's status effects in a deferred register that register ties to the mod bus. Its
 * one effect, defined inline, deals magic damage on the ticks chosen by
 * shouldApplyEffectTickThisTick, and the damage grows with the amplifier.
 */
package com.Cydatia.Goety.common.effects;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's status effects.
 */
public final class GoetyEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "goety");

    /** Soul fire's burn: one point of magic damage a second, more with each amplifier level. */
    public static final DeferredHolder<MobEffect, MobEffect> SOUL_BURN = EFFECTS.register("soul_burn",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4ED6E0) {
                @Override
                public boolean applyEffectTick(LivingEntity entity, int amplifier) {
                    // Amplifier 0 deals 1 damage and amplifier 2 deals 3. Returning true keeps the
                    // effect active.
                    entity.hurt(entity.damageSources().magic(), 1.0F + amplifier);
                    return true;
                }

                @Override
                public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
                    // The remaining duration decides the ticks: damage lands when it is a multiple
                    // of 20, which is once a second, for example at 100, 80 and 60 ticks
                    // remaining.
                    return duration % 20 == 0;
                }
            });

    private GoetyEffects() {
    }

    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
