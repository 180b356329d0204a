/*
 * Registers client-side visuals for extra servants on the mod event bus: one renderer per
 * definition that has an entity type, and one colour handler for the shared spawn egg. Both draw
 * on ExtraServantDefinition data, so each definition drives its own renderer and egg colours.
 */
package com.Welnerio.Goety.init;

import com.Welnerio.Goety.client.render.ExtraServantRenderer;
import com.Welnerio.Goety.common.entities.extra.ExtraServantDefinition;
import com.Welnerio.Goety.common.entities.extra.ExtraServantSpawnEggItem;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import net.minecraft.util.FastColor;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Client-only wiring for extra servants: the entity renderers and the spawn-egg tint.
 */
@EventBusSubscriber(modid = "goety", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ExtraServantClientEvents {
   private ExtraServantClientEvents() {
   }

   @SubscribeEvent
   public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
      for (ExtraServantDefinition definition : ExtraServants.definitions()) {
         EntityType<?> type = ExtraServants.type(definition);
         // Definitions with no registered entity type get no renderer.
         if (type != null) {
            // The lambda captures this loop's definition, so each renderer factory builds for its
            // own servant.
            event.registerEntityRenderer(type, context -> ExtraServantRenderer.create(context, definition));
         }
      }
   }

   @SubscribeEvent
   public static void eggColours(RegisterColorHandlersEvent.Item event) {
      event.register((stack, tintIndex) -> {
         ExtraServantDefinition definition = ExtraServantSpawnEggItem.definition(stack);
         // A stack whose definition can't be resolved gets opaque white, which leaves the texture
         // untinted.
         if (definition == null) {
            return 0xFFFFFFFF;
         }
         // Layer 0 takes the primary colour and every other layer the secondary; opaque sets alpha
         // to full, so 0x00AA3300 becomes 0xFFAA3300.
         return FastColor.ARGB32.opaque(tintIndex == 0 ? definition.eggPrimary() : definition.eggSecondary());
      }, ExtraServants.SPAWN_EGG.get());
   }
}
