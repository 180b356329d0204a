// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries
// (here the attachment types), and a lookup of any registry by its key.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.jetbrains.annotations.Nullable;

public final class NeoForgeRegistries {
   private static final Map<ResourceKey<? extends Registry<?>>, Registry<?>> OWN = new LinkedHashMap<>();

   /**
    * Only attachment types exist here, while NeoForge's class also has registries such as fluid
    * types.
    */
   public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = create(Keys.ATTACHMENT_TYPES);

   private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
      Registry<T> registry = new Registry<>(key);
      OWN.put(key, registry);
      return registry;
   }

   public static Map<ResourceKey<? extends Registry<?>>, Registry<?>> own() {
      return java.util.Collections.unmodifiableMap(OWN);
   }

   @Nullable
   public static Registry<?> registry(ResourceKey<? extends Registry<?>> key) {
      Registry<?> own = OWN.get(key);
      return own != null ? own : BuiltInRegistries.REGISTRY.get(key.location());
   }

   public static final class Keys {
      public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = key("attachment_types");

      private static <T> ResourceKey<Registry<T>> key(String name) {
         return ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", name));
      }
   }
}
