// Stand-in for NeoForge's DeferredHolder: a holder for a registry entry that is
// registered later; it binds to the registry's own holder once the entry exists.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
   protected final ResourceKey<R> key;
   @Nullable
   private Holder<R> holder;

   protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

   public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
      return new DeferredHolder<>(ResourceKey.create(registryKey, id));
   }

   @SuppressWarnings("unchecked")
   protected final void bind(boolean throwOnMissing) {
      if (holder == null) {
         Registry<R> registry = (Registry<R>) NeoForgeRegistries.registry(ResourceKey.createRegistryKey(key.registry()));
         // When the registry is absent, the holder stays unbound and get() ends in the
         // NullPointerException below, whereas NeoForge throws an IllegalStateException naming the
         // missing registry when it is asked to throw.
         if (registry != null) {
            holder = registry.getHolder(key).orElse(null);
         }
      }
      if (holder == null && throwOnMissing) {
         throw new NullPointerException("Trying to access unbound value: " + key);
      }
   }

   @Override
   @SuppressWarnings("unchecked")
   public T get() {
      bind(true);
      return (T) holder.value();
   }

   @Override
   public R value() {
      return get();
   }

   @Override
   public boolean isBound() {
      bind(false);
      return holder != null && holder.isBound();
   }

   public ResourceLocation getId() {
      return key.location();
   }

   @Override
   public ResourceKey<R> getKey() { return key; }

   @Override
   public Optional<ResourceKey<R>> unwrapKey() {
      return Optional.of(key);
   }

   @Override
   public boolean is(ResourceLocation id) {
      return id.equals(key.location());
   }

   @Override
   public boolean is(ResourceKey<R> other) {
      return other == key || other.equals(key);
   }

   @Override
   public boolean is(TagKey<R> tag) {
      return isBound() && holder.is(tag);
   }

   @Override
   public boolean equals(Object o) {
      return this == o || o instanceof Holder<?> h && h.unwrapKey().map(key::equals).orElse(false);
   }

   @Override
   public int hashCode() {
      return key.hashCode();
   }

   @Override
   public String toString() {
      return "DeferredHolder{" + key + "}";
   }
}
