// Stand-in for Minecraft's ShortTag: a short NBT value.
package net.minecraft.nbt;

public final class ShortTag extends NumericTag {
   private final short data;

   private ShortTag(short data) { this.data = data; }

   /**
    * Always new; Minecraft caches -128 to 1024.
    */
   public static ShortTag valueOf(short data) {
      return new ShortTag(data);
   }

   public byte getId() { return TAG_SHORT; }
   public Number getAsNumber() { return data; }

   public String toString() {
      return data + "s";
   }
}
