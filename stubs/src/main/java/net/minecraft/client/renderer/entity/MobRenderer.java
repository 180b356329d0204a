// Stand-in for Minecraft's MobRenderer without a model: render() reports
// the type the mob gives and its texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob> extends EntityRenderer<T> {
   protected MobRenderer(EntityRendererProvider.Context context, float shadowRadius) {
      super(context);
      this.shadowRadius = shadowRadius;
   }

   @Override
   public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
      bufferSource.draw("model " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " " + getTextureLocation(entity));
      super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
   }
}
