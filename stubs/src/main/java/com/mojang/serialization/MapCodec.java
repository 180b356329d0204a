// Stand-in for Mojang DataFixerUpper's MapCodec: a codec of some fields of a map, the
// building block of record codecs (RecordCodecBuilder) and of dispatched codecs.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
   public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

   public Codec<A> codec() {
      MapCodec<A> self = this;
      return new Codec<>() {
         public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(a -> Pair.of(a, input));
         }

         public String toString() {
            return "MapCodec[" + self + "]";
         }
      };
   }

   public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
      return RecordCodecBuilder.of(getter, this);
   }

   public <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
      MapCodec<A> self = this;
      return new MapCodec<>() {
         public <T> DataResult<B> decode(DynamicOps<T> ops, MapLike<T> input) {
            return self.decode(ops, input).map(to);
         }
      };
   }
}
