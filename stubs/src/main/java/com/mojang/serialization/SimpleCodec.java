// Part of the stand-in for Mojang DataFixerUpper: base of the codecs of single values (primitives).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

abstract class SimpleCodec<A> implements Codec<A> {
   private final String name;

   SimpleCodec(String name) { this.name = name; }

   abstract <T> DataResult<A> read(DynamicOps<T> ops, T input);

   @Override
   public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
      return read(ops, input).map(a -> Pair.of(a, ops.empty()));
   }

   @Override
   public String toString() { return name; }
}
