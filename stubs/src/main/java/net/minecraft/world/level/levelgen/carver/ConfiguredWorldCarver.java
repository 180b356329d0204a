// Stand-in for Minecraft's ConfiguredWorldCarver: a carver with its configuration.
package net.minecraft.world.level.levelgen.carver;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

public record ConfiguredWorldCarver<WC extends CarverConfiguration>(WorldCarver<WC> worldCarver, WC config) {
   public boolean isStartChunk(RandomSource random) { return worldCarver.isStartChunk(config, random); }

   public boolean carve(CarvingContext context, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeAccessor, RandomSource random,
                  Aquifer aquifer, ChunkPos chunkPos, CarvingMask carvingMask) {
      return worldCarver.carve(context, config, chunk, biomeAccessor, random, aquifer, chunkPos, carvingMask);
   }
}
