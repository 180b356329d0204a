// Stand-in for Mojang DataFixerUpper's JsonOps: the codecs' view of Gson JSON trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class JsonOps implements DynamicOps<JsonElement> {
   public static final JsonOps INSTANCE = new JsonOps();

   private JsonOps() {
   }

   public JsonElement empty() { return JsonNull.INSTANCE; }

   public DataResult<Number> getNumberValue(JsonElement input) {
      if (input instanceof JsonPrimitive p) {
         if (p.isNumber()) return DataResult.success(p.getAsNumber());
         if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
      }
      return DataResult.error(() -> "Not a number: " + input);
   }

   /**
    * Only a JSON string succeeds here; DataFixerUpper's JsonOps also returns a number primitive as
    * its text.
    */
   public DataResult<String> getStringValue(JsonElement input) {
      return input instanceof JsonPrimitive p && p.isString() ? DataResult.success(p.getAsString())
            : DataResult.error(() -> "Not a string: " + input);
   }

   public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
      return input instanceof JsonArray a ? DataResult.success(StreamSupport.stream(a.spliterator(), false))
            : DataResult.error(() -> "Not a json array: " + input);
   }

   public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
      if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
      return DataResult.success(o.entrySet().stream().map(e -> Pair.of(new JsonPrimitive(e.getKey()), e.getValue())));
   }

   public String toString() {
      return "JSON";
   }
}
