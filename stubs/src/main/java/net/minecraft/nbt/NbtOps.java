// Stand-in for Minecraft's NbtOps: the codecs' view of NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
   public static final NbtOps INSTANCE = new NbtOps();

   private NbtOps() {
   }

   public Tag empty() { return EndTag.INSTANCE; }

   public Tag createNumeric(Number value) {
      if (value instanceof Integer i) return IntTag.valueOf(i);
      if (value instanceof Long l) return LongTag.valueOf(l);
      if (value instanceof Byte b) return ByteTag.valueOf(b);
      if (value instanceof Short s) return ShortTag.valueOf(s);
      if (value instanceof Float f) return FloatTag.valueOf(f);
      return DoubleTag.valueOf(value.doubleValue());
   }

   public Tag createByte(byte value) {
      return ByteTag.valueOf(value);
   }

   public Tag createShort(short value) {
      return ShortTag.valueOf(value);
   }

   public Tag createInt(int value) {
      return IntTag.valueOf(value);
   }

   public Tag createLong(long value) {
      return LongTag.valueOf(value);
   }

   public Tag createFloat(float value) {
      return FloatTag.valueOf(value);
   }

   public Tag createDouble(double value) {
      return DoubleTag.valueOf(value);
   }

   public Tag createBoolean(boolean value) {
      return ByteTag.valueOf(value);
   }

   public Tag createString(String value) {
      return StringTag.valueOf(value);
   }

   public Tag createList(Stream<Tag> input) {
      List<Tag> tags = input.collect(Collectors.toList());
      if (!tags.isEmpty() && tags.stream().allMatch(t -> t.getId() == tags.get(0).getId())) {
         switch (tags.get(0).getId()) {
            case Tag.TAG_BYTE: {
               byte[] a = new byte[tags.size()];
               for (int i = 0; i < a.length; i++) a[i] = ((NumericTag) tags.get(i)).getAsByte();
               return new ByteArrayTag(a);
            }
            case Tag.TAG_INT:
               return new IntArrayTag(tags.stream().mapToInt(t -> ((NumericTag) t).getAsInt()).toArray());
            case Tag.TAG_LONG:
               return new LongArrayTag(tags.stream().mapToLong(t -> ((NumericTag) t).getAsLong()).toArray());
            default:
         }
      }
      boolean mixed = tags.stream().anyMatch(t -> t.getId() != tags.get(0).getId());
      ListTag list = new ListTag();
      for (Tag tag : tags) {
         if (mixed && !(tag instanceof CompoundTag)) {
            CompoundTag wrap = new CompoundTag();
            wrap.put("", tag);
            tag = wrap;
         }
         list.add(tag);
      }
      return list;
   }

   public Tag createMap(Stream<Pair<Tag, Tag>> map) {
      CompoundTag tag = new CompoundTag();
      map.forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
      return tag;
   }

   public DataResult<Number> getNumberValue(Tag input) {
      return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
   }

   public DataResult<String> getStringValue(Tag input) {
      return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
   }

   public DataResult<Stream<Tag>> getStream(Tag input) {
      if (input instanceof ListTag list) return DataResult.success(list.stream().map(t ->
            t instanceof CompoundTag c && c.size() == 1 && c.contains("") ? c.get("") : t));
      if (input instanceof ByteArrayTag a) {
         byte[] b = a.getAsByteArray();
         return DataResult.success(IntStream.range(0, b.length).mapToObj(i -> ByteTag.valueOf(b[i])));
      }
      if (input instanceof IntArrayTag a) return DataResult.success(Arrays.stream(a.getAsIntArray()).mapToObj(IntTag::valueOf));
      if (input instanceof LongArrayTag a) return DataResult.success(Arrays.stream(a.getAsLongArray()).mapToObj(LongTag::valueOf));
      return DataResult.error(() -> "Not a list: " + input);
   }

   public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
      if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
      return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), c.get(k))));
   }

   public <U> U convertTo(DynamicOps<U> out, Tag input) {
      if (out == this) {
         @SuppressWarnings("unchecked") U same = (U) input;
         return same;
      }
      switch (input.getId()) {
         case Tag.TAG_BYTE: return out.createByte(((NumericTag) input).getAsByte());
         case Tag.TAG_SHORT: return out.createShort(((NumericTag) input).getAsShort());
         case Tag.TAG_INT: return out.createInt(((NumericTag) input).getAsInt());
         case Tag.TAG_LONG: return out.createLong(((NumericTag) input).getAsLong());
         case Tag.TAG_FLOAT: return out.createFloat(((NumericTag) input).getAsFloat());
         case Tag.TAG_DOUBLE: return out.createDouble(((NumericTag) input).getAsDouble());
         default: return DynamicOps.super.convertTo(out, input);
      }
   }

   public String toString() {
      return "NBT";
   }
}
