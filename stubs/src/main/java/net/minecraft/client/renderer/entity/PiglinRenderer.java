// Stand-in for Minecraft's PiglinRenderer: the texture of the mob's type.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class PiglinRenderer extends MobRenderer<Mob> {
   public PiglinRenderer(EntityRendererProvider.Context context) {
      super(context, 0.5F);
   }

   @Override
   public ResourceLocation getTextureLocation(Mob entity) {
      // Types other than the piglin give null here, unlike the game, which also has textures for
      // zombified piglins and piglin brutes.
      return entity.getType() == EntityType.PIGLIN ? ResourceLocation.withDefaultNamespace("textures/entity/piglin/piglin.png") : null;
   }
}
