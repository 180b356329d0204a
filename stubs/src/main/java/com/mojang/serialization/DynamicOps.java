// Stand-in for Mojang DataFixerUpper's DynamicOps: how codecs read one data format (JSON, NBT).
// Only reading: the host's codecs decode, and only CompoundTag's codec writes (NBT, as it is).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public interface DynamicOps<T> {
   T empty();

   DataResult<Number> getNumberValue(T input);

   DataResult<String> getStringValue(T input);

   DataResult<Stream<T>> getStream(T input);

   DataResult<Stream<Pair<T, T>>> getMapValues(T input);

   default DataResult<MapLike<T>> getMap(T input) {
      return getMapValues(input).map(entries -> MapLike.of(this, entries));
   }
}
