// Stand-in for Minecraft's EntityRenderers: the renderer provider of each
// entity type, and the renderers made from them.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.slf4j.Logger;

public class EntityRenderers {
   private static final Logger LOGGER = LogUtils.getLogger();
   private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

   static {
      register(EntityType.PIGLIN, PiglinRenderer::new);
      register(EntityType.PILLAGER, PillagerRenderer::new);
      register(EntityType.ZOMBIE, ZombieRenderer::new);
   }

   public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
      PROVIDERS.put(type, provider);
   }

   public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
      Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
      PROVIDERS.forEach((type, provider) -> {
         try {
            renderers.put(type, provider.create(context));
         } catch (Exception e) {
            // Logs and skips a failing provider; Minecraft throws an IllegalArgumentException
            // instead.
            LOGGER.error("Failed to create renderer for {}", type, e);
         }
      });
      return renderers;
   }
}
