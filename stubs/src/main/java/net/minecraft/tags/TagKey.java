// Stand-in for Minecraft's TagKey: the id of a tag of a registry (members are bound in the registry).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
   public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
      return new TagKey<>(registry, location);
   }

   @Override
   public String toString() {
      return "TagKey[" + this.registry.location() + " / " + this.location + "]";
   }
}
