// Stand-in for Mojang DataFixerUpper's MapLike: read access to a decoded map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Only get(String) here; DataFixerUpper's MapLike also has get(T) and entries().
 */
public interface MapLike<T> {
   T get(String key);

   static <T> MapLike<T> of(DynamicOps<T> ops, Stream<Pair<T, T>> input) {
      List<Pair<T, T>> list = input.collect(Collectors.toList());
      Map<String, T> byKey = new LinkedHashMap<>();
      for (Pair<T, T> p : list) ops.getStringValue(p.getFirst()).ifSuccess(k -> byKey.put(k, p.getSecond()));
      return new MapLike<>() {
         public T get(String key) {
            return byKey.get(key);
         }

         public String toString() {
            return "MapLike" + byKey;
         }
      };
   }
}
