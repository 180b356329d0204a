// Stand-in for Mojang DataFixerUpper's RecordBuilder: collects the fields a map codec
// writes, then builds the map (merged into a prefix map), or the collected errors.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public final class RecordBuilder<T> {
   private final DynamicOps<T> ops;
   private final List<Pair<T, T>> entries = new ArrayList<>();
   private final List<String> errors = new ArrayList<>();

   public RecordBuilder(DynamicOps<T> ops) { this.ops = ops; }

   public RecordBuilder<T> add(String key, T value) {
      entries.add(Pair.of(ops.createString(key), value));
      return this;
   }

   public RecordBuilder<T> add(String key, DataResult<T> value) {
      value.ifSuccess(v -> add(key, v)).ifError(e -> errors.add(key + ": " + e.message()));
      return this;
   }

   public DataResult<T> build(T prefix) {
      if (!errors.isEmpty()) {
         String message = String.join("; ", errors);
         return DataResult.error(() -> message);
      }
      if (prefix == null || prefix.equals(ops.empty())) return DataResult.success(ops.createMap(entries.stream()));
      return ops.getMapValues(prefix).map(old -> ops.createMap(Stream.concat(old, entries.stream())));
   }
}
