// Stand-in for Minecraft's RegistryOps: a format (JSON, NBT) plus the registries that ids in it name.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public class RegistryOps<T> implements DynamicOps<T> {
   private final DynamicOps<T> delegate;
   private final HolderLookup.Provider registries;

   private RegistryOps(DynamicOps<T> delegate, HolderLookup.Provider registries) {
      this.delegate = delegate;
      this.registries = registries;
   }

   public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider registries) {
      return new RegistryOps<>(delegate, registries);
   }

   public <E> Optional<HolderLookup.RegistryLookup<E>> getter(ResourceKey<? extends Registry<? extends E>> registryKey) {
      return this.registries.lookup(registryKey);
   }

   /**
    * Only these six reading methods go to the wrapped format here; Minecraft's RegistryOps
    * forwards every DynamicOps method.
    */
   @Override public T empty() { return this.delegate.empty(); }
   @Override public DataResult<Number> getNumberValue(T input) { return this.delegate.getNumberValue(input); }
   @Override public DataResult<String> getStringValue(T input) { return this.delegate.getStringValue(input); }
   @Override public DataResult<Stream<T>> getStream(T input) { return this.delegate.getStream(input); }
   @Override public DataResult<Stream<Pair<T, T>>> getMapValues(T input) { return this.delegate.getMapValues(input); }
   @Override public DataResult<MapLike<T>> getMap(T input) { return this.delegate.getMap(input); }
}
