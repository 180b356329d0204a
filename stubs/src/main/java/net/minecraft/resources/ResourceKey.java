// Stand-in for Minecraft's ResourceKey: the id of an entry within a given registry (interned).
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
   /**
    * Keys stay held for the whole run here; Minecraft's intern map keeps them weakly.
    */
   private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
   private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");
   private final ResourceLocation registryName;
   private final ResourceLocation location;

   private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
      this.registryName = registryName;
      this.location = location;
   }

   public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
      return create(registry.location, location);
   }

   public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
      return create(ROOT, location);
   }

   @SuppressWarnings("unchecked")
   private static <T> ResourceKey<T> create(ResourceLocation registryName, ResourceLocation location) {
      return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
   }

   public ResourceLocation location() { return this.location; }
   public ResourceLocation registry() { return this.registryName; }

   @Override
   public String toString() { return "ResourceKey[" + this.registryName + " / " + this.location + "]"; }
}
