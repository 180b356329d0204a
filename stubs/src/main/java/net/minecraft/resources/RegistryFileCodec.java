// Stand-in for Minecraft's RegistryFileCodec: a registry entry written as its id, or inline.
package net.minecraft.resources;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;

public final class RegistryFileCodec<E> implements Codec<Holder<E>> {
   private final ResourceKey<? extends Registry<E>> registryKey;
   private final Codec<E> elementCodec;

   private RegistryFileCodec(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
      this.registryKey = registryKey;
      this.elementCodec = elementCodec;
   }

   public static <E> RegistryFileCodec<E> create(ResourceKey<? extends Registry<E>> registryKey, Codec<E> elementCodec) {
      return new RegistryFileCodec<>(registryKey, elementCodec);
   }

   @Override
   public <T> DataResult<Pair<Holder<E>, T>> decode(DynamicOps<T> ops, T input) {
      if (ops instanceof RegistryOps<T> registryOps) {
         Optional<HolderLookup.RegistryLookup<E>> lookup = registryOps.getter(this.registryKey);
         if (lookup.isEmpty()) return DataResult.error(() -> "Registry does not exist: " + this.registryKey);
         DataResult<Pair<ResourceLocation, T>> id = ResourceLocation.CODEC.decode(ops, input);
         if (id.isSuccess()) {
            ResourceKey<E> key = ResourceKey.create(this.registryKey, id.getOrThrow().getFirst());
            return lookup.get().get(key).<DataResult<Pair<Holder<E>, T>>>map(h -> DataResult.success(Pair.of(h, id.getOrThrow().getSecond())))
                  .orElseGet(() -> DataResult.error(() -> "Failed to get element " + key));
         }
      }
      return this.elementCodec.decode(ops, input).map(p -> Pair.of(Holder.direct(p.getFirst()), p.getSecond()));
   }

   @Override
   public String toString() {
      return "RegistryFileCodec[" + this.registryKey + " " + this.elementCodec + "]";
   }
}
