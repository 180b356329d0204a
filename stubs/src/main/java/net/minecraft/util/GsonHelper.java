// Stand-in for Minecraft's GsonHelper: typed reads of JSON members, with the game's error messages.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {

   private static JsonElement member(JsonObject json, String name, String type) {
      if (!json.has(name)) throw new JsonSyntaxException("Missing " + name + ", expected to find " + type);
      return json.get(name);
   }

   /**
    * Error messages in this stub quote the element's JSON itself, where Minecraft's GsonHelper
    * names its type, such as an array or a number.
    */
   public static String convertToString(JsonElement json, String name) {
      if (json.isJsonPrimitive()) return json.getAsString();
      throw new JsonSyntaxException("Expected " + name + " to be a string, was " + json);
   }

   public static String getAsString(JsonObject json, String name) {
      return convertToString(member(json, name, "a string"), name);
   }

   public static String getAsString(JsonObject json, String name, String fallback) {
      return json.has(name) ? convertToString(json.get(name), name) : fallback;
   }

   public static int convertToInt(JsonElement json, String name) {
      if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) return json.getAsInt();
      throw new JsonSyntaxException("Expected " + name + " to be a Int, was " + json);
   }

   public static int getAsInt(JsonObject json, String name, int fallback) {
      return json.has(name) ? convertToInt(json.get(name), name) : fallback;
   }

   public static boolean convertToBoolean(JsonElement json, String name) {
      if (json.isJsonPrimitive()) return json.getAsBoolean();
      throw new JsonSyntaxException("Expected " + name + " to be a Boolean, was " + json);
   }

   public static boolean getAsBoolean(JsonObject json, String name, boolean fallback) {
      return json.has(name) ? convertToBoolean(json.get(name), name) : fallback;
   }

   public static JsonObject convertToJsonObject(JsonElement json, String name) {
      if (json.isJsonObject()) return json.getAsJsonObject();
      throw new JsonSyntaxException("Expected " + name + " to be a JsonObject, was " + json);
   }

   public static JsonObject getAsJsonObject(JsonObject json, String name) {
      return convertToJsonObject(member(json, name, "a JsonObject"), name);
   }

   public static JsonArray convertToJsonArray(JsonElement json, String name) {
      if (json.isJsonArray()) return json.getAsJsonArray();
      throw new JsonSyntaxException("Expected " + name + " to be a JsonArray, was " + json);
   }

   public static JsonArray getAsJsonArray(JsonObject json, String name) {
      return convertToJsonArray(member(json, name, "a JsonArray"), name);
   }
}
