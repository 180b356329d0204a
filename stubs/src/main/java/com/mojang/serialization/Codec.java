// Stand-in for Mojang DataFixerUpper's Codec: decodes a value from any format given by a DynamicOps
// (JsonOps, NbtOps). Only the members the mod and the other stand-ins use. Only reading: CompoundTag's
// codec, and what maps it, are the only ones that write (attachments and item data, in NBT).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Decodes values from any DynamicOps format by wrapping three primitive codecs in list, field,
 * mapping, dispatch and range combinators, each of which calls another codec's decode.
 */
public interface Codec<A> {
   <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

   /**
    * Encoding always fails here, unlike DataFixerUpper, where codecs both encode and decode.
    * flatXmap and the codecs built on it pass encoding to their base codec, so they fail too
    * unless that base overrides encode.
    */
   default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
      return DataResult.error(() -> this + " only reads on the host");
   }

   default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
      return decode(ops, input).map(Pair::getFirst);
   }

   default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
      return encode(input, ops, ops.empty());
   }

   Codec<Integer> INT = new SimpleCodec<>("Int") {
      <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
         return ops.getNumberValue(input).map(Number::intValue);
      }
   };
   Codec<Float> FLOAT = new SimpleCodec<>("Float") {
      <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
         return ops.getNumberValue(input).map(Number::floatValue);
      }
   };
   Codec<String> STRING = new SimpleCodec<>("String") {
      <T> DataResult<String> read(DynamicOps<T> ops, T input) {
         return ops.getStringValue(input);
      }
   };

   static <E> Codec<List<E>> list(Codec<E> element) {
      return new Codec<>() {
         public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStream(input).flatMap(stream -> {
               List<E> values = new ArrayList<>();
               List<String> errors = new ArrayList<>();
               stream.forEach(t -> element.parse(ops, t).ifSuccess(values::add).ifError(e -> errors.add(e.message())));
               Pair<List<E>, T> result = Pair.of(values, ops.empty());
               return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> "List: " + String.join("; ", errors), result);
            });
         }

         public String toString() {
            return "List[" + element + "]";
         }
      };
   }

   default Codec<List<A>> listOf() {
      return list(this);
   }

   default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                         Function<? super S, ? extends DataResult<? extends A>> from) {
      Codec<A> self = this;
      return new Codec<>() {
         public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
            return self.decode(ops, input).flatMap(p -> to.apply(p.getFirst()).<Pair<S, T>>map(s -> Pair.of(s, p.getSecond())));
         }

         public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
            return from.apply(input).flatMap(a -> self.encode(a, ops, prefix));
         }

         public String toString() {
            return self + "[mapped]";
         }
      };
   }

   default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
      return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
   }

   default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
      return flatXmap(to, s -> DataResult.success(from.apply(s)));
   }

   default MapCodec<A> fieldOf(String name) {
      Codec<A> self = this;
      return new MapCodec<>() {
         public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
            T value = input.get(name);
            if (value == null) return DataResult.error(() -> "No key " + name + " in " + input);
            return self.parse(ops, value);
         }
      };
   }

   default MapCodec<Optional<A>> optionalFieldOf(String name) {
      Codec<A> self = this;
      return new MapCodec<>() {
         public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
            T value = input.get(name);
            return value == null ? DataResult.success(Optional.empty()) : self.parse(ops, value).map(Optional::of);
         }
      };
   }

   default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
      return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), Optional::of);
   }

   @SuppressWarnings("unchecked")
   default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                         Function<? super A, ? extends MapCodec<? extends E>> codec) {
      Codec<A> self = this;
      return new Codec<>() {
         public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
               T key = map.get(typeKey);
               if (key == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]: " + map);
               return self.parse(ops, key).flatMap(k -> ((MapCodec<E>) codec.apply(k)).decode(ops, map))
                     .map(e -> Pair.of(e, input));
            });
         }
      };
   }

   default <E> Codec<E> dispatch(Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
      return dispatch("type", type, codec);
   }

   private static <N extends Number & Comparable<N>> Codec<N> range(Codec<N> codec, N min, N max) {
      Function<N, DataResult<N>> check = v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
            : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v);
      return codec.flatXmap(check, check);
   }

   static Codec<Integer> intRange(int min, int max) {
      return range(INT, min, max);
   }
}
