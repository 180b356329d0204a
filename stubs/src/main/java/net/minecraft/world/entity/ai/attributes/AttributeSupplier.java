// Stand-in for Minecraft's AttributeSupplier: the default attributes of a type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

import org.jetbrains.annotations.Nullable;

public class AttributeSupplier {
   private final Map<Holder<Attribute>, Double> instances;

   AttributeSupplier(Map<Holder<Attribute>, Double> instances) { this.instances = Map.copyOf(instances); }

   private double get(Holder<Attribute> attribute) {
      Double value = this.instances.get(attribute);
      // The message names the description id; Minecraft names the attribute's registry id instead.
      if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
      return value;
   }

   public double getValue(Holder<Attribute> attribute) {
      return new AttributeInstance(attribute, this.get(attribute)).getValue();
   }

   public double getBaseValue(Holder<Attribute> attribute) { return this.get(attribute); }

   @Nullable
   public AttributeInstance createInstance(Holder<Attribute> attribute) {
      Double value = this.instances.get(attribute);
      return value == null ? null : new AttributeInstance(attribute, value);
   }

   public boolean hasAttribute(Holder<Attribute> attribute) { return this.instances.containsKey(attribute); }
   public static Builder builder() { return new Builder(); }

   public static class Builder {
      private final Map<Holder<Attribute>, Double> builder = new LinkedHashMap<>();

      public Builder() {
      }

      public Builder(AttributeSupplier base) { this.builder.putAll(base.instances); }

      public Builder add(Holder<Attribute> attribute) {
         return this.add(attribute, attribute.value().getDefaultValue());
      }

      public Builder add(Holder<Attribute> attribute, double value) {
         this.builder.put(attribute, value);
         return this;
      }

      public AttributeSupplier build() { return new AttributeSupplier(this.builder); }
   }
}
