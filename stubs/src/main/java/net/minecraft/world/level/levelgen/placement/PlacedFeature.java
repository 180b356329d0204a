// Stand-in for Minecraft's PlacedFeature: a configured feature placed twice per chunk, on the surface.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
   /**
    * No biome is checked here, unlike Minecraft, and no placement modifiers run.
    */
   public boolean placeWithBiomeCheck(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
      boolean placed = false;
      for (int i = 0; i < 2; i++) {
         int x = origin.getX() + random.nextInt(16), z = origin.getZ() + random.nextInt(16);
         int y = level.getChunk(x >> 4, z >> 4, ChunkStatus.EMPTY).getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
         placed |= feature.value().place(level, generator, random, new BlockPos(x, y, z));
      }
      return placed;
   }
}
