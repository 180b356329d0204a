// Stand-in for Minecraft's EnumProperty: a property over enum constants.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
   private final List<T> values;

   /**
    * Unlike Minecraft, duplicate serialized value names pass here; Minecraft throws
    * IllegalArgumentException.
    */
   protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
      super(name, clazz);
      this.values = List.copyOf(values);
   }

   public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
      return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
   }

   @Override
   public Collection<T> getPossibleValues() { return values; }

   @Override
   public String getName(T value) {
      return value.getSerializedName();
   }
}
