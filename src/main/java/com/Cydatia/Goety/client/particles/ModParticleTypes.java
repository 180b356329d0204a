/*
 * Declares the mod's particle types in a deferred register under the goety namespace. register
 * must be called with the mod event bus so the entries are created when the registry event fires;
 * only after that can the holders be read.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's particle types.
 */
public final class ModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "goety");

    /**
     * The true flag shows flamethrower particles even when the client's particle setting would
     * drop them; small fire ground passes false and does not get this.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAMETHROWER =
            PARTICLE_TYPES.register("flamethrower", () -> new SimpleParticleType(true));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMALL_FIRE_GROUND =
            PARTICLE_TYPES.register("small_fire_ground", () -> new SimpleParticleType(false));
    /**
     * Typed by ColoredSpellSquareParticleOption, whose getType returns this holder's value.
     */
    public static final DeferredHolder<ParticleType<?>, ParticleType<ColoredSpellSquareParticleOption>> COLORED_SPELL_SQUARE =
            PARTICLE_TYPES.register("colored_spell_square", () -> new ParticleType<>(false));

    private ModParticleTypes() {
    }

    public static void register(IEventBus bus) {
        PARTICLE_TYPES.register(bus);
    }
}
