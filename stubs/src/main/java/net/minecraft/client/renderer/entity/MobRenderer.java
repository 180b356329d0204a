// Stand-in for Minecraft's MobRenderer without a model: a living entity renderer (no leash drawn).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob> extends LivingEntityRenderer<T> {
   protected MobRenderer(EntityRendererProvider.Context context, float shadowRadius) {
      super(context, shadowRadius);
   }
}
