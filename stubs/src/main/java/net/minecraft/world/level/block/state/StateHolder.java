// Stand-in for Minecraft's StateHolder: an owner plus property values; setValue returns the shared sibling state.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
   protected final O owner;
   private final Map<Property<?>, Comparable<?>> values;
   @SuppressWarnings("rawtypes")
   StateDefinition definition;

   protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
      this.owner = owner;
      this.values = values;
   }

   public Map<Property<?>, Comparable<?>> getValues() { return values; }

   public <T extends Comparable<T>> boolean hasProperty(Property<T> property) {
      return values.containsKey(property);
   }

   public <T extends Comparable<T>> T getValue(Property<T> property) {
      Comparable<?> value = values.get(property);
      if (value == null) {
         throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
      }
      return property.getValueClass().cast(value);
   }

   public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
      if (!values.containsKey(property)) {
         throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
      }
      if (!property.getPossibleValues().contains(value)) {
         throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
      }
      @SuppressWarnings("unchecked")
      S next = (S) definition.with(values, property, value);
      return next;
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   @Override
   public String toString() {
      String props = values.entrySet().stream()
            .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).getName((Comparable) e.getValue()))
            .collect(Collectors.joining(","));
      return owner + (props.isEmpty() ? "" : "[" + props + "]");
   }
}
