// Stand-in for Minecraft's RangedAttribute: an attribute clamped to a range.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
   private final double minValue, maxValue;

   public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
      super(descriptionId, defaultValue);
      this.minValue = min;
      this.maxValue = max;
      if (min > max || defaultValue < min || defaultValue > max) {
         // One message covers all three cases; Minecraft gives each its own.
         throw new IllegalArgumentException("Bad range for attribute " + descriptionId);
      }
   }

   @Override
   public double sanitizeValue(double value) {
      return Double.isNaN(value) ? this.minValue : Math.max(this.minValue, Math.min(this.maxValue, value));
   }
}
