package com.Welnerio.Goety.mixin;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.EntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EntityRenderers.class)
public interface EntityRenderersAccessor {
    /**
     * The renderer providers registered per entity type, so a servant can be drawn by its
     * parent's renderer.
     */
    @Accessor("PROVIDERS")
    static Map<EntityType<?>, EntityRendererProvider<?>> goety$getProviders() {
        throw new AssertionError();
    }
}
