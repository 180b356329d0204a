// Stand-in for Minecraft's StateDefinition: all states of an owner, one per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
   private final List<S> states = new ArrayList<>();
   private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

   /**
    * The first argument, which Minecraft uses for the state codec, is ignored.
    */
   protected StateDefinition(Function<O, S> unused, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
      List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
      combos.add(new LinkedHashMap<>());
      // Properties are combined in the order they were added, whereas Minecraft sorts them by
      // name; LIT then FACING gives 2 × 4 = 8 states.
      for (Property<?> property : properties.values()) {
         List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
         for (Map<Property<?>, Comparable<?>> combo : combos) {
            for (Comparable<?> value : property.getPossibleValues()) {
               Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
               m.put(property, value);
               next.add(m);
            }
         }
         combos = next;
      }
      for (Map<Property<?>, Comparable<?>> combo : combos) {
         Map<Property<?>, Comparable<?>> fixed = java.util.Collections.unmodifiableMap(combo);
         S state = factory.create(owner, fixed);
         state.definition = this;
         states.add(state);
         byValues.put(fixed, state);
      }
   }

   S with(Map<Property<?>, Comparable<?>> values, Property<?> property, Comparable<?> value) {
      Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
      m.put(property, value);
      return byValues.get(m);
   }

   public S any() {
      return states.get(0);
   }

   public interface Factory<O, S> {
      S create(O owner, Map<Property<?>, Comparable<?>> values);
   }

   public static class Builder<O, S extends StateHolder<O, S>> {
      private final O owner;
      private final Map<String, Property<?>> properties = new LinkedHashMap<>();

      public Builder(O owner) { this.owner = owner; }

      public Builder<O, S> add(Property<?>... props) {
         for (Property<?> p : props) {
            // Only duplicate names are rejected, while Minecraft also rejects invalid names and
            // properties with fewer than two values.
            if (properties.containsKey(p.getName())) throw new IllegalArgumentException(owner + " has property: " + p.getName());
            properties.put(p.getName(), p);
         }
         return this;
      }

      public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
         return new StateDefinition<>(defaultState, owner, factory, properties);
      }
   }
}
