// Stand-in for Minecraft's DoubleTag: a double NBT value.
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
   private final double data;

   private DoubleTag(double data) { this.data = data; }

   /**
    * Always new; Minecraft reuses one zero tag.
    */
   public static DoubleTag valueOf(double data) {
      return new DoubleTag(data);
   }

   public byte getId() { return TAG_DOUBLE; }
   public Number getAsNumber() { return data; }

   public String toString() {
      return data + "d";
   }
}
