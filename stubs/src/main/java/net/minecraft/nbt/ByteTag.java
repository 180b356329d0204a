// Stand-in for Minecraft's ByteTag: a byte NBT value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
   private final byte data;

   private ByteTag(byte data) { this.data = data; }

   /**
    * Always new here; Minecraft returns cached instances.
    */
   public static ByteTag valueOf(byte data) {
      return new ByteTag(data);
   }

   public static ByteTag valueOf(boolean data) {
      return new ByteTag((byte) (data ? 1 : 0));
   }

   public byte getId() { return TAG_BYTE; }
   public Number getAsNumber() { return data; }

   public String toString() {
      return data + "b";
   }
}
