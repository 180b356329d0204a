// Stand-in for Mojang DataFixerUpper's JsonOps: the codecs' view of Gson JSON trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.math.BigDecimal;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public final class JsonOps implements DynamicOps<JsonElement> {
   public static final JsonOps INSTANCE = new JsonOps();

   private JsonOps() {
   }

   public JsonElement empty() { return JsonNull.INSTANCE; }

   public JsonElement createNumeric(Number value) {
      return new JsonPrimitive(value);
   }

   public JsonElement createBoolean(boolean value) {
      return new JsonPrimitive(value);
   }

   public JsonElement createString(String value) {
      return new JsonPrimitive(value);
   }

   public JsonElement createList(Stream<JsonElement> input) {
      JsonArray array = new JsonArray();
      input.forEach(array::add);
      return array;
   }

   public JsonElement createMap(Stream<Pair<JsonElement, JsonElement>> map) {
      JsonObject object = new JsonObject();
      map.forEach(p -> object.add(p.getFirst().getAsString(), p.getSecond()));
      return object;
   }

   public DataResult<Number> getNumberValue(JsonElement input) {
      if (input instanceof JsonPrimitive p) {
         if (p.isNumber()) return DataResult.success(p.getAsNumber());
         if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
      }
      return DataResult.error(() -> "Not a number: " + input);
   }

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

   public <U> U convertTo(DynamicOps<U> out, JsonElement input) {
      if (input instanceof JsonPrimitive p && p.isBoolean()) return out.createBoolean(p.getAsBoolean());
      if (input instanceof JsonPrimitive p && p.isNumber()) { // the narrowest type that holds the number
         BigDecimal value = p.getAsBigDecimal();
         try {
            long l = value.longValueExact();
            if ((byte) l == l) return out.createByte((byte) l);
            if ((short) l == l) return out.createShort((short) l);
            return (int) l == l ? out.createInt((int) l) : out.createLong(l);
         } catch (ArithmeticException e) {
            double d = value.doubleValue();
            return (float) d == d ? out.createFloat((float) d) : out.createDouble(d);
         }
      }
      return DynamicOps.super.convertTo(out, input);
   }

   public String toString() {
      return "JSON";
   }
}
