// Stand-in for Minecraft's PillagerRenderer: the pillager's texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Pillager;

public class PillagerRenderer extends MobRenderer<Pillager> {
   public PillagerRenderer(EntityRendererProvider.Context context) {
      // Unlike the game's renderer, no held-item layer is added here.
      super(context, 0.5F);
   }

   @Override
   public ResourceLocation getTextureLocation(Pillager entity) {
      return ResourceLocation.withDefaultNamespace("textures/entity/illager/pillager.png");
   }
}
