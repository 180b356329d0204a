// Stand-in for Minecraft's RegistryAccess: the registries of a running game, data-driven ones included.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
   <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

   default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
      return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
   }

   @Override
   default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
      return this.<T>registry(key).map(Registry::asLookup);
   }

   interface Frozen extends RegistryAccess {
   }

   class ImmutableRegistryAccess implements Frozen {
      private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

      public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
         registries.forEach(r -> this.registries.put(r.key(), r));
      }

      @Override
      @SuppressWarnings("unchecked")
      public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
         Registry<?> own = this.registries.get(key);
         // Keys not passed in fall back to the built-in registries in this stub, unlike
         // Minecraft's ImmutableRegistryAccess, which looks only in its own map.
         return Optional.ofNullable((Registry<E>) (own != null ? own : BuiltInRegistries.REGISTRY.get(key.location())));
      }
   }
}
