// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: builds a record codec
// from fields (MapCodec.forGetter) grouped by Instance.group(...) and joined by apply(instance, constructor).
// Plain classes (no applicative functor machinery); groups of 1 to 11 fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public abstract class RecordCodecBuilder<O, F> {
   abstract <T> DataResult<F> decode(DynamicOps<T> ops, MapLike<T> input);

   /**
    * The getter is dropped, so builders made here only decode; DataFixerUpper keeps the getter to
    * encode the field from the record.
    */
   public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
      return new RecordCodecBuilder<>() {
         <T> DataResult<F> decode(DynamicOps<T> ops, MapLike<T> input) {
            return codec.decode(ops, input);
         }
      };
   }

   public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
      RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
      return new MapCodec<>() {
         public <T> DataResult<O> decode(DynamicOps<T> ops, MapLike<T> input) {
            return record.decode(ops, input);
         }
      };
   }

   public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
      return mapCodec(builder).codec();
   }

   static <O, R> RecordCodecBuilder<O, R> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], R> constructor) {
      return new RecordCodecBuilder<>() {
         <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
            Object[] values = new Object[fields.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
               int at = i;
               fields.get(i).decode(ops, input).ifSuccess(v -> values[at] = v).ifError(e -> errors.add(e.message()));
            }
            if (!errors.isEmpty()) return DataResult.error(() -> String.join("; ", errors));
            return DataResult.success(constructor.apply(values));
         }
      };
   }

   /**
    * Only groups of 2, 3, 5, 9 and 11 fields exist here; DataFixerUpper's Instance.group takes any
    * count from 1 to 16.
    */
   public static final class Instance<O> {

      public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
         return new P2<>(List.of(t1, t2));
      }

      public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
         return new P3<>(List.of(t1, t2, t3));
      }

      public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5) {
         return new P5<>(List.of(t1, t2, t3, t4, t5));
      }

      public <T1, T2, T3, T4, T5, T6, T7, T8, T9> P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9) {
         return new P9<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9));
      }

      public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
         return new P11<>(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11));
      }
   }

   abstract static class Product<O> {
      final List<RecordCodecBuilder<O, ?>> fields;

      Product(List<RecordCodecBuilder<O, ?>> fields) { this.fields = fields; }
   }

   public static final class P2<O, T1, T2> extends Product<O> {
      P2(List<RecordCodecBuilder<O, ?>> fields) {
         super(fields);
      }

      public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, BiFunction<T1, T2, R> f) {
         return combine(fields, a -> f.apply((T1) a[0], (T2) a[1]));
      }
   }

   public static final class P3<O, T1, T2, T3> extends Product<O> {
      P3(List<RecordCodecBuilder<O, ?>> fields) {
         super(fields);
      }

      public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function3<T1, T2, T3, R> f) {
         return combine(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]));
      }
   }

   public static final class P5<O, T1, T2, T3, T4, T5> extends Product<O> {
      P5(List<RecordCodecBuilder<O, ?>> fields) {
         super(fields);
      }

      public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, R> f) {
         return combine(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]));
      }
   }

   public static final class P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> extends Product<O> {
      P9(List<RecordCodecBuilder<O, ?>> fields) {
         super(fields);
      }

      public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) {
         return combine(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]));
      }
   }

   public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> extends Product<O> {
      P11(List<RecordCodecBuilder<O, ?>> fields) {
         super(fields);
      }

      public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> f) {
         return combine(fields, a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]));
      }
   }
}
