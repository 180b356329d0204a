// Stand-in for Minecraft's NoopRenderer: a renderer that draws nothing of its own.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
   public NoopRenderer(EntityRendererProvider.Context context) {
      super(context);
   }

   @Override
   public ResourceLocation getTextureLocation(T entity) {
      return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
   }
}
