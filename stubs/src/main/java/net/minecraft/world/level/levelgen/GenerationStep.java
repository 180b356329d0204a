// Stand-in for Minecraft's GenerationStep: the decoration and carving steps of world generation.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import net.minecraft.util.StringRepresentable;

public class GenerationStep {
   public enum Decoration implements StringRepresentable {
      RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
      UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

      public static final Codec<Decoration> CODEC = StringRepresentable.fromEnum(Decoration::values);

      @Override
      public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
   }

   public enum Carving {
      AIR, LIQUID
   }
}
