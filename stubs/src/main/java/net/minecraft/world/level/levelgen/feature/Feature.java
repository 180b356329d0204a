// Stand-in for Minecraft's Feature; FOREST_ROCK lays its block at the origin.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.BlockStateConfiguration;

public abstract class Feature<FC> {
   /**
    * Minecraft's forest rock lays a blob of blocks, while this one sets a single block at the
    * origin.
    */
   public static final Feature<BlockStateConfiguration> FOREST_ROCK = new Feature<>() {
      public boolean place(BlockStateConfiguration config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
         return level.setBlock(origin, config.state, 3);
      }
   };

   public abstract boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin);
}
