// Stand-in for Minecraft's FloatTag: a float NBT value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
   private final float data;

   private FloatTag(float data) { this.data = data; }

   /**
    * Always new; Minecraft reuses one zero tag.
    */
   public static FloatTag valueOf(float data) {
      return new FloatTag(data);
   }

   public byte getId() { return TAG_FLOAT; }
   public Number getAsNumber() { return data; }

   public String toString() {
      return data + "f";
   }
}
