// Stand-in for Minecraft's NumericTag: base of the number tags (immutable).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
   public abstract Number getAsNumber();

   public long getAsLong() {
      return getAsNumber().longValue();
   }

   /**
    * Truncates toward zero; the game's FloatTag and DoubleTag floor, so -1.5 gives -2 there.
    */
   public int getAsInt() {
      return getAsNumber().intValue();
   }

   public short getAsShort() {
      return getAsNumber().shortValue();
   }

   public byte getAsByte() {
      return getAsNumber().byteValue();
   }

   public double getAsDouble() {
      return getAsNumber().doubleValue();
   }

   public float getAsFloat() {
      return getAsNumber().floatValue();
   }

   public NumericTag copy() { return this; }

   public boolean equals(Object o) {
      return o != null && o.getClass() == getClass() && ((NumericTag) o).getAsNumber().equals(getAsNumber());
   }

   public int hashCode() {
      return getAsNumber().hashCode();
   }
}
