// Stand-in for Minecraft's NbtUtils: UUIDs stored as four ints (most significant first).
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {
   public static IntArrayTag createUUID(UUID uuid) {
      long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
      return new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
   }

   public static UUID loadUUID(Tag tag) {
      if (!(tag instanceof IntArrayTag a) || a.size() != 4)
         throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + tag);
      int[] i = a.getAsIntArray();
      return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
   }
}
