// Stand-in for Minecraft's StringRepresentable: a value with a saved name, and enum codecs by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface StringRepresentable {
   String getSerializedName();

   static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
      E[] all = values.get();
      return Codec.STRING.comapFlatMap(name -> {
         for (E e : all) {
            if (e.getSerializedName().equals(name)) return DataResult.success(e);
         }
         return DataResult.error(() -> "Unknown element name: " + name);
      }, StringRepresentable::getSerializedName);
   }
}
