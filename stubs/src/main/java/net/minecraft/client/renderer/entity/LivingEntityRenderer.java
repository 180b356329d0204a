// Stand-in for Minecraft's LivingEntityRenderer without a model: render() takes the render type from
// getRenderType, which asks getTextureLocation, and reports the type the entity gives and the render type's texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity> extends EntityRenderer<T> {
   protected LivingEntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
      super(context);
      this.shadowRadius = shadowRadius;
   }

   @Override
   public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
      RenderType type = this.getRenderType(entity, true, false, false);
      bufferSource.draw("model " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " " + type.texture());
      super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
   }

   protected RenderType getRenderType(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
      return RenderType.entityCutoutNoCull(this.getTextureLocation(entity));
   }
}
