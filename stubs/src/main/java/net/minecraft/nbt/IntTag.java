// Stand-in for Minecraft's IntTag: a int NBT value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
   private final int data;

   private IntTag(int data) { this.data = data; }

   public static IntTag valueOf(int data) {
      return new IntTag(data);
   }

   public byte getId() { return TAG_INT; }
   public Number getAsNumber() { return data; }

   public String toString() {
      return data + "";
   }
}
