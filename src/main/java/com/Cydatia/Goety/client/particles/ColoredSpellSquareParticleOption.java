package com.Cydatia.Goety.client.particles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

/**
 * A small square spell particle of one colour, with its own size and lifetime.
 *
 * @param glow whether the particle is drawn at full brightness
 */
public record ColoredSpellSquareParticleOption(float size, float red, float green, float blue, int lifetime, boolean glow)
        implements ParticleOptions {

    @Override
    public ParticleType<ColoredSpellSquareParticleOption> getType() {
        return ModParticleTypes.COLORED_SPELL_SQUARE.get();
    }
}
