// Stand-in for Minecraft's ZombieRenderer: the zombie's texture.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;

public class ZombieRenderer extends MobRenderer<Zombie> {
   public ZombieRenderer(EntityRendererProvider.Context context) {
      // Unlike the game's zombie renderer, no armour layers are added here.
      super(context, 0.5F);
   }

   @Override
   public ResourceLocation getTextureLocation(Zombie entity) {
      return ResourceLocation.withDefaultNamespace("textures/entity/zombie/zombie.png");
   }
}
