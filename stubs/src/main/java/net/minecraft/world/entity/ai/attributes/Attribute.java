// Stand-in for Minecraft's Attribute: a named value with a default.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
   private final double defaultValue;
   private final String descriptionId;

   protected Attribute(String descriptionId, double defaultValue) {
      this.descriptionId = descriptionId;
      this.defaultValue = defaultValue;
   }

   public double getDefaultValue() { return this.defaultValue; }
   public String getDescriptionId() { return this.descriptionId; }
   public double sanitizeValue(double value) { return value; }
}
