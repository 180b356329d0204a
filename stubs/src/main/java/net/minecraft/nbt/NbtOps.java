// Stand-in for Minecraft's NbtOps: the codecs' view of NBT tags (reading; see DynamicOps).
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.stream.Stream;

public final class NbtOps implements DynamicOps<Tag> {
   public static final NbtOps INSTANCE = new NbtOps();

   private NbtOps() {
   }

   public Tag empty() { return EndTag.INSTANCE; }

   public DataResult<Number> getNumberValue(Tag input) {
      return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
   }

   public DataResult<String> getStringValue(Tag input) {
      return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
   }

   public DataResult<Stream<Tag>> getStream(Tag input) {
      // Only ListTag streams here; the game's getStream also streams byte, int and long arrays.
      if (input instanceof ListTag list) return DataResult.success(list.stream());
      return DataResult.error(() -> "Not a list: " + input);
   }

   public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
      if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
      return DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), c.get(k))));
   }

   public String toString() {
      return "NBT";
   }
}
