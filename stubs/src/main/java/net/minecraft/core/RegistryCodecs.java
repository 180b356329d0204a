// Stand-in for Minecraft's RegistryCodecs: a set of registry entries written as "#tag", an id or a list of ids.
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class RegistryCodecs {

   public static <E> Codec<HolderSet<E>> homogeneousList(ResourceKey<? extends Registry<E>> registryKey) {
      return new Codec<>() {
         @Override
         public <T> DataResult<Pair<HolderSet<E>, T>> decode(DynamicOps<T> ops, T input) {
            if (!(ops instanceof RegistryOps<T> registryOps)) return DataResult.error(() -> "Can't decode holder sets without registries");
            Optional<HolderLookup.RegistryLookup<E>> found = registryOps.getter(registryKey);
            if (found.isEmpty()) return DataResult.error(() -> "Registry does not exist: " + registryKey);
            HolderLookup.RegistryLookup<E> lookup = found.get();
            DataResult<String> single = ops.getStringValue(input);
            if (single.isSuccess() && single.getOrThrow().startsWith("#")) {
               String tag = single.getOrThrow().substring(1);
               return ResourceLocation.read(tag).flatMap(id -> lookup.get(TagKey.create(registryKey, id))
                     .<DataResult<HolderSet<E>>>map(DataResult::success)
                     .orElseGet(() -> DataResult.error(() -> "Missing tag " + tag)))
                     .map(set -> Pair.of(set, input));
            }
            List<String> ids = new ArrayList<>();
            if (single.isSuccess()) ids.add(single.getOrThrow());
            else {
               DataResult<List<String>> list = Codec.STRING.listOf().parse(ops, input);
               if (list.isError()) return DataResult.error(() -> "Not a tag, id or list of ids: " + input);
               ids.addAll(list.getOrThrow());
            }
            List<Holder<E>> holders = new ArrayList<>();
            for (String id : ids) {
               ResourceLocation location = ResourceLocation.tryParse(id);
               Optional<Holder.Reference<E>> holder = location == null ? Optional.empty() : lookup.get(ResourceKey.create(registryKey, location));
               if (holder.isEmpty()) return DataResult.error(() -> "Failed to get element " + id + " of " + registryKey.location());
               holders.add(holder.get());
            }
            return DataResult.success(Pair.of(HolderSet.direct(holders), input));
         }
      };
   }
}
