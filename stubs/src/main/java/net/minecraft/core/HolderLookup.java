// Stand-in for Minecraft's HolderLookup: read access to registry entries by key.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> {
   Optional<Holder.Reference<T>> get(ResourceKey<T> key);

   Stream<Holder.Reference<T>> listElements();

   Optional<HolderSet.Named<T>> get(TagKey<T> tag);

   interface RegistryLookup<T> extends HolderLookup<T> {
   }

   interface Provider {
      <T> Optional<RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

      default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
         return this.<T>lookup(registryKey).orElseThrow(() -> new IllegalStateException("Registry " + registryKey.location() + " not found"));
      }
   }
}
