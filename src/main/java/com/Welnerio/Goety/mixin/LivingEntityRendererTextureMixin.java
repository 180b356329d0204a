package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.entities.extra.ExtraServants;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Draws an extra servant with its definition's texture. The parent's renderer draws the servant and
 * asks its own getTextureLocation where it builds the render type, so the texture is swapped there.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererTextureMixin {
    @ModifyExpressionValue(method = "getRenderType", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;getTextureLocation(Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/resources/ResourceLocation;"))
    private ResourceLocation goety$definitionTexture(ResourceLocation original, @Local(argsOnly = true) LivingEntity entity) {
        ResourceLocation texture = ExtraServants.texture(entity);
        return texture != null ? texture : original;
    }
}
