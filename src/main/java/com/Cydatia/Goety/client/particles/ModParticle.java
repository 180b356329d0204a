/*
 * Gives the client one shared particle class for the mod's three particle types. It subscribes on
 * the mod bus, on the client only. When providers are registered, it binds each type's sprite set
 * to a provider that builds this particle at the given position and velocity, with a random sprite
 * from that set.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleOptions;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/**
 * The plain client particle of each of the mod's particle types: a sprite of its type.
 */
@EventBusSubscriber(modid = "goety", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModParticle extends TextureSheetParticle {
    ModParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        // pickSprite chooses a random sprite from the set, so particles of one type can look
        // different from each other.
        this.pickSprite(sprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // Drawn on the opaque particle sheet, so sprite pixels are not blended with what lies
        // behind them.
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }

    /**
     * The options passed to the provider are not read. Every type gets the same particle,
     * differing only by its sprite set.
     */
    static <T extends ParticleOptions> ParticleProvider<T> provider(SpriteSet sprites) {
        return (type, level, x, y, z, xd, yd, zd) -> new ModParticle(level, x, y, z, xd, yd, zd, sprites);
    }

    @SubscribeEvent
    public static void registerProviders(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticleTypes.FLAMETHROWER.get(), ModParticle::provider);
        event.registerSpriteSet(ModParticleTypes.SMALL_FIRE_GROUND.get(), ModParticle::provider);
        event.registerSpriteSet(ModParticleTypes.COLORED_SPELL_SQUARE.get(), ModParticle::provider);
    }
}
