// Stand-in for Minecraft's Registry (with MappedRegistry's work): entries by id, key and number, plus tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
   private final ResourceKey<? extends Registry<T>> key;
   private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
   private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
   private final List<Holder.Reference<T>> byId = new ArrayList<>();
   private final Map<TagKey<T>, List<Holder<T>>> tags = new LinkedHashMap<>();
   /**
    * Nothing in this stub sets this flag, so register never refuses for freezing, unlike the game,
    * which freezes its registries after loading and then throws on any later register.
    */
   private boolean frozen;

   public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
   public ResourceKey<? extends Registry<T>> key() { return this.key; }

   public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
      return register(registry, ResourceLocation.parse(id), value);
   }

   public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
      return register(registry, ResourceKey.create(registry.key(), id), value);
   }

   public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
      registry.register(key, value);
      return value;
   }

   public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
      return registry.register(ResourceKey.create(registry.key(), id), value);
   }

   public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value) {
      if (this.frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
      if (this.byLocation.containsKey(key.location())) throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
      if (this.byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
      Holder.Reference<T> holder = new Holder.Reference<>(key, value);
      this.byLocation.put(key.location(), holder);
      this.byValue.put(value, holder);
      this.byId.add(holder);
      return holder;
   }

   public T get(ResourceLocation id) {
      Holder.Reference<T> h = this.byLocation.get(id);
      return h == null ? null : h.value();
   }

   public T get(ResourceKey<T> key) {
      return key == null ? null : this.get(key.location());
   }

   public Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(this.get(id)); }
   public Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(this.get(key)); }

   public ResourceLocation getKey(T value) {
      Holder.Reference<T> h = this.byValue.get(value);
      return h == null ? null : h.key().location();
   }

   public Optional<ResourceKey<T>> getResourceKey(T value) {
      return Optional.ofNullable(this.byValue.get(value)).map(Holder.Reference::key);
   }

   public boolean containsKey(ResourceLocation id) { return this.byLocation.containsKey(id); }
   public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.ofNullable(this.byLocation.get(id)); }
   public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return this.getHolder(key.location()); }
   public Stream<Holder.Reference<T>> holders() { return List.copyOf(this.byId).stream(); }

   public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
      return this.byId.stream().collect(Collectors.toMap(Holder.Reference::key, Holder.Reference::value, (a, b) -> a, LinkedHashMap::new)).entrySet();
   }

   public Stream<T> stream() { return this.holders().map(Holder.Reference::value); }

   @Override
   public Iterator<T> iterator() { return this.stream().iterator(); }

   public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
      return List.copyOf(this.tags.getOrDefault(tag, List.of()));
   }

   public void bindTags(Map<TagKey<T>, List<Holder<T>>> tags) {
      this.tags.clear();
      this.tags.putAll(tags);
      for (Holder.Reference<T> holder : this.byId) {
         holder.bindTags(tags.keySet().stream().filter(tag -> tags.get(tag).contains(holder)).toList());
      }
   }

   public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) {
      return new HolderSet.Named<>(this, tag);
   }

   public HolderLookup.RegistryLookup<T> asLookup() {
      Registry<T> self = this;
      return new HolderLookup.RegistryLookup<>() {

         @Override
         public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return self.getHolder(key); }

         @Override
         public Stream<Holder.Reference<T>> listElements() { return self.holders(); }

         // Any tag key gives a present set here, empty if the tag was never bound, unlike the
         // game's lookup, which gives an empty Optional for a tag it does not have.
         @Override
         public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(self.getOrCreateTag(tag)); }
      };
   }

   @Override
   public String toString() { return "Registry[" + this.key.location() + " (" + this.byId.size() + ")]"; }
}
