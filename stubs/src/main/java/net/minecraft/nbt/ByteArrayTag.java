// Stand-in for Minecraft's ByteArrayTag: an NBT array of bytes.
package net.minecraft.nbt;

import java.util.Arrays;

public final class ByteArrayTag implements Tag {
   private final byte[] data;

   public ByteArrayTag(byte[] data) { this.data = data; }
   public byte getId() { return TAG_BYTE_ARRAY; }

   public ByteArrayTag copy() {
      return new ByteArrayTag(data.clone());
   }

   public boolean equals(Object o) {
      return o instanceof ByteArrayTag t && Arrays.equals(t.data, data);
   }

   public int hashCode() {
      return Arrays.hashCode(data);
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("[B;");
      for (int i = 0; i < data.length; i++) sb.append(i > 0 ? "," : "").append(data[i]).append("B");
      return sb.append(']').toString();
   }
}
