// Stand-in for NeoForge's EntityAttributeModificationEvent: fired after
// creation; mods add or change attributes of existing types' sets, kept as builders the host then builds.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
   private final Map<EntityType<?>, AttributeSupplier.Builder> builders;

   public EntityAttributeModificationEvent(Map<EntityType<?>, AttributeSupplier.Builder> builders) { this.builders = builders; }

   public void add(EntityType<?> entityType, Holder<Attribute> attribute, double value) {
      AttributeSupplier.Builder builder = builders.get(entityType);
      if (builder == null) {
         throw new IllegalArgumentException(entityType + " has no attributes to modify");
      }
      builder.add(attribute, value);
   }
}
