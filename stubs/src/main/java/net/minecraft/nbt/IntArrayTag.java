// Stand-in for Minecraft's IntArrayTag: an NBT array of ints.
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
   private final int[] data;

   public IntArrayTag(int[] data) { this.data = data; }
   public byte getId() { return TAG_INT_ARRAY; }

   public IntArrayTag copy() {
      return new IntArrayTag(data.clone());
   }

   public int[] getAsIntArray() { return data; }
   public int size() { return data.length; }

   public boolean equals(Object o) {
      return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
   }

   public int hashCode() {
      return Arrays.hashCode(data);
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("[I;");
      for (int i = 0; i < data.length; i++) sb.append(i > 0 ? "," : "").append(data[i]).append("");
      return sb.append(']').toString();
   }
}
