// Stand-in for Minecraft's Holder: a reference to a value, either direct or a registry entry.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
   T value();

   boolean isBound();

   Optional<ResourceKey<T>> unwrapKey();

   default boolean is(ResourceLocation id) {
      return this.unwrapKey().map(k -> k.location().equals(id)).orElse(false);
   }

   default boolean is(ResourceKey<T> key) {
      return this.unwrapKey().map(k -> k == key).orElse(false);
   }

   default boolean is(TagKey<T> tag) { return false; }

   default ResourceKey<T> getKey() {
      return this.unwrapKey().orElse(null);
   }

   default String getRegisteredName() {
      return this.unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
   }

   static <T> Holder<T> direct(T value) {
      return new Direct<>(value);
   }

   record Direct<T>(T value) implements Holder<T> {
      @Override
      public boolean isBound() { return true; }

      @Override
      public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
   }

   class Reference<T> implements Holder<T> {
      private final ResourceKey<T> key;
      private final T value;
      private final Set<TagKey<T>> tags = new CopyOnWriteArraySet<>();

      public Reference(ResourceKey<T> key, T value) {
         this.key = key;
         this.value = value;
      }

      public ResourceKey<T> key() { return this.key; }

      /**
       * An unbound reference gives null here, unlike the game's Reference, which throws an
       * IllegalStateException on value().
       */
      @Override
      public T value() { return this.value; }

      @Override
      public boolean isBound() { return this.value != null; }

      @Override
      public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(this.key); }

      @Override
      public boolean is(TagKey<T> tag) { return this.tags.contains(tag); }

      void bindTags(java.util.Collection<TagKey<T>> tags) {
         this.tags.clear();
         this.tags.addAll(tags);
      }

      @Override
      public String toString() { return "Reference{" + this.key + "=" + this.value + "}"; }
   }
}
