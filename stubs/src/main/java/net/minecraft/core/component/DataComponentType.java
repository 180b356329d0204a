// Stand-in for Minecraft's DataComponentType: the type of a value an item stack can carry.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentType<T> {
   private final Codec<T> codec;

   private DataComponentType(Codec<T> codec) { this.codec = codec; }

   public static <T> Builder<T> builder() {
      return new Builder<>();
   }

   public Codec<T> codec() { return this.codec; }

   @Override
   public String toString() {
      return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this));
   }

   public static class Builder<T> {
      private Codec<T> codec;

      public Builder<T> persistent(Codec<T> codec) {
         this.codec = codec;
         return this;
      }

      /**
       * This build checks nothing; the game's builder throws when no network codec was set.
       */
      public DataComponentType<T> build() {
         return new DataComponentType<>(this.codec);
      }
   }
}
