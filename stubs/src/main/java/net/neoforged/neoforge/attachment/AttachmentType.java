// Stand-in for NeoForge's AttachmentType: a kind of data attached to an
// entity (or other holder), with its default and, when serialized, the codec that saves it.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import org.jetbrains.annotations.Nullable;

public final class AttachmentType<T> {
   private final Supplier<T> defaultValueSupplier;
   @Nullable
   private final Codec<T> codec;

   private AttachmentType(Builder<T> builder) {
      this.defaultValueSupplier = builder.defaultValueSupplier;
      this.codec = builder.codec;
   }

   public static <T> Builder<T> builder(Supplier<T> defaultValueSupplier) {
      return new Builder<>(defaultValueSupplier);
   }

   public T createDefault() {
      return defaultValueSupplier.get();
   }

   @Nullable
   public Codec<T> codec() { return codec; }

   public static class Builder<T> {
      private final Supplier<T> defaultValueSupplier;
      @Nullable
      private Codec<T> codec;

      private Builder(Supplier<T> defaultValueSupplier) { this.defaultValueSupplier = defaultValueSupplier; }

      public Builder<T> serialize(Codec<T> codec) {
         this.codec = codec;
         return this;
      }

      public AttachmentType<T> build() {
         return new AttachmentType<>(this);
      }
   }
}
