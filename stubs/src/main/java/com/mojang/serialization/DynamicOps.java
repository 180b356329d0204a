// Stand-in for Mojang DataFixerUpper's DynamicOps: how codecs read and build one
// data format (JSON, NBT). Only the operations the codecs here need.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;

public interface DynamicOps<T> {
   T empty();

   T createNumeric(Number value);

   default T createByte(byte value) {
      return createNumeric(value);
   }

   default T createShort(short value) {
      return createNumeric(value);
   }

   default T createInt(int value) {
      return createNumeric(value);
   }

   default T createLong(long value) {
      return createNumeric(value);
   }

   default T createFloat(float value) {
      return createNumeric(value);
   }

   default T createDouble(double value) {
      return createNumeric(value);
   }

   default T createBoolean(boolean value) {
      return createByte((byte) (value ? 1 : 0));
   }

   T createString(String value);

   T createList(Stream<T> input);

   T createMap(Stream<Pair<T, T>> map);

   DataResult<Number> getNumberValue(T input);

   DataResult<String> getStringValue(T input);

   DataResult<Stream<T>> getStream(T input);

   DataResult<Stream<Pair<T, T>>> getMapValues(T input);

   default DataResult<MapLike<T>> getMap(T input) {
      return getMapValues(input).map(entries -> MapLike.of(this, entries));
   }

   default RecordBuilder<T> mapBuilder() {
      return new RecordBuilder<>(this);
   }

   default <U> U convertTo(DynamicOps<U> out, T input) {
      if (input == null || input.equals(empty())) return out.empty();
      DataResult<Stream<Pair<T, T>>> map = getMapValues(input);
      if (map.isSuccess()) return out.createMap(map.getOrThrow().map(p -> Pair.of(convertTo(out, p.getFirst()), convertTo(out, p.getSecond()))));
      DataResult<Stream<T>> list = getStream(input);
      if (list.isSuccess()) return out.createList(list.getOrThrow().map(e -> convertTo(out, e)));
      DataResult<String> string = getStringValue(input);
      if (string.isSuccess()) return out.createString(string.getOrThrow());
      return getNumberValue(input).map(out::createNumeric).result().orElseGet(out::empty);
   }
}
