// Stand-in for Minecraft's CompoundTag: named NBT values. Getters give 0, "" or an empty
// tag when the key is missing or holds another type, as in the game.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
   /**
    * Decodes only input that already is a CompoundTag and encodes only through NbtOps, while the
    * game's codec converts to and from any DynamicOps.
    */
   public static final Codec<CompoundTag> CODEC = new Codec<>() {
      public <T> DataResult<Pair<CompoundTag, T>> decode(DynamicOps<T> ops, T input) {
         return input instanceof CompoundTag c ? DataResult.success(Pair.of(c, ops.empty()))
               : DataResult.error(() -> "Not a compound tag: " + input);
      }

      @SuppressWarnings("unchecked")
      public <T> DataResult<T> encode(CompoundTag input, DynamicOps<T> ops, T prefix) {
         return ops == NbtOps.INSTANCE ? DataResult.success((T) input) : DataResult.error(() -> "Not NBT: " + ops);
      }
   };
   private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
   /**
    * Keys keep insertion order here, in getAllKeys and toString alike; the game's compound holds
    * its tags in a HashMap.
    */
   private final Map<String, Tag> tags = new LinkedHashMap<>();

   public byte getId() { return TAG_COMPOUND; }

   public Set<String> getAllKeys() {
      return tags.keySet();
   }

   public int size() {
      return tags.size();
   }

   public boolean isEmpty() {
      return tags.isEmpty();
   }

   public Tag put(String key, Tag value) {
      return tags.put(key, value);
   }

   public void putShort(String key, short value) {
      tags.put(key, ShortTag.valueOf(value));
   }

   public void putInt(String key, int value) {
      tags.put(key, IntTag.valueOf(value));
   }

   public void putLong(String key, long value) {
      tags.put(key, LongTag.valueOf(value));
   }

   public void putFloat(String key, float value) {
      tags.put(key, FloatTag.valueOf(value));
   }

   public void putString(String key, String value) {
      tags.put(key, StringTag.valueOf(value));
   }

   public void putBoolean(String key, boolean value) {
      tags.put(key, ByteTag.valueOf(value));
   }

   public void putIntArray(String key, int[] value) {
      tags.put(key, new IntArrayTag(value));
   }

   public void putUUID(String key, UUID value) {
      tags.put(key, NbtUtils.createUUID(value));
   }

   public Tag get(String key) {
      return tags.get(key);
   }

   public byte getTagType(String key) {
      Tag tag = tags.get(key);
      return tag == null ? TAG_END : tag.getId();
   }

   public boolean contains(String key) {
      return tags.containsKey(key);
   }

   public boolean contains(String key, int type) {
      int id = getTagType(key);
      return id == type || type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE;
   }

   private NumericTag number(String key) {
      return tags.get(key) instanceof NumericTag n ? n : IntTag.valueOf(0);
   }

   public byte getByte(String key) {
      return number(key).getAsByte();
   }

   public short getShort(String key) {
      return number(key).getAsShort();
   }

   public int getInt(String key) {
      return number(key).getAsInt();
   }

   public long getLong(String key) {
      return number(key).getAsLong();
   }

   public float getFloat(String key) {
      return number(key).getAsFloat();
   }

   public boolean getBoolean(String key) {
      return getByte(key) != 0;
   }

   public String getString(String key) {
      return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
   }

   public int[] getIntArray(String key) {
      return tags.get(key) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0];
   }

   public boolean hasUUID(String key) {
      return tags.get(key) instanceof IntArrayTag a && a.size() == 4;
   }

   public UUID getUUID(String key) {
      return NbtUtils.loadUUID(tags.get(key));
   }

   public CompoundTag getCompound(String key) {
      return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
   }

   public ListTag getList(String key, int type) {
      if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) return list;
      return new ListTag();
   }

   public void remove(String key) {
      tags.remove(key);
   }

   public CompoundTag copy() {
      CompoundTag copy = new CompoundTag();
      tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
      return copy;
   }

   public CompoundTag merge(CompoundTag other) {
      other.tags.forEach((k, v) -> {
         if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
         else tags.put(k, v.copy());
      });
      return this;
   }

   public boolean equals(Object o) {
      return o instanceof CompoundTag c && c.tags.equals(tags);
   }

   public int hashCode() {
      return tags.hashCode();
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("{");
      tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "")
            .append(SIMPLE_KEY.matcher(k).matches() ? k : StringTag.quoteAndEscape(k)).append(':').append(v));
      return sb.append('}').toString();
   }
}
