// Stand-in for Minecraft's LongArrayTag: an NBT array of longs.
package net.minecraft.nbt;

import java.util.Arrays;

public final class LongArrayTag implements Tag {
   private final long[] data;

   public LongArrayTag(long[] data) { this.data = data; }
   public byte getId() { return TAG_LONG_ARRAY; }

   public LongArrayTag copy() {
      return new LongArrayTag(data.clone());
   }

   public boolean equals(Object o) {
      return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
   }

   public int hashCode() {
      return Arrays.hashCode(data);
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("[L;");
      for (int i = 0; i < data.length; i++) sb.append(i > 0 ? "," : "").append(data[i]).append("L");
      return sb.append(']').toString();
   }
}
