// Stand-in for Minecraft's AttributeInstance: a base value plus modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
   private final Holder<Attribute> attribute;
   private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
   private double baseValue;

   public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
      this.attribute = attribute;
      this.baseValue = baseValue;
   }

   public boolean hasModifier(ResourceLocation id) { return this.modifiers.containsKey(id); }

   public void addPermanentModifier(AttributeModifier modifier) {
      if (this.modifiers.putIfAbsent(modifier.id(), modifier) != null) {
         throw new IllegalArgumentException("Modifier is already applied on this attribute!");
      }
   }

   public double getValue() {
      double value = this.baseValue;
      for (AttributeModifier m : this.modifiers.values()) {
         if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
      }
      double total = value;
      for (AttributeModifier m : this.modifiers.values()) {
         if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) total += value * m.amount();
      }
      for (AttributeModifier m : this.modifiers.values()) {
         if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) total *= 1.0 + m.amount();
      }
      return this.attribute.value().sanitizeValue(total);
   }
}
