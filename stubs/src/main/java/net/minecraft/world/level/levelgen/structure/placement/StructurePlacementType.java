// Stand-in for Minecraft's StructurePlacementType: a placement kind, known by its codec.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import com.mojang.serialization.MapCodec;

public interface StructurePlacementType<SP extends StructurePlacement> {
   StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, "random_spread",
         () -> RandomSpreadStructurePlacement.CODEC);

   MapCodec<SP> codec();
}
