// Stand-in for Minecraft's StructureType: a structure kind, known by its codec.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
   MapCodec<S> codec();
}
