// Stand-in for NeoForge's EntityAttributeCreationEvent: mods give their
// entity types their attribute sets; the host then makes them the types' default attributes.
package net.neoforged.neoforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
   private final Map<EntityType<?>, AttributeSupplier> map;

   public EntityAttributeCreationEvent(Map<EntityType<?>, AttributeSupplier> map) { this.map = map; }

   public void put(EntityType<?> entity, AttributeSupplier supplier) {
      if (map.putIfAbsent(entity, supplier) != null) {
         throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
      }
   }
}
