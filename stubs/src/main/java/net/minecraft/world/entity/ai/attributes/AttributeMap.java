// Stand-in for Minecraft's AttributeMap: an entity's live attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

import org.jetbrains.annotations.Nullable;

public class AttributeMap {
   private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
   private final AttributeSupplier supplier;

   public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

   @Nullable
   public AttributeInstance getInstance(Holder<Attribute> attribute) {
      return this.attributes.computeIfAbsent(attribute, this.supplier::createInstance);
   }

   public double getValue(Holder<Attribute> attribute) {
      AttributeInstance instance = this.attributes.get(attribute);
      return instance != null ? instance.getValue() : this.supplier.getValue(attribute);
   }
}
