// Stand-in for Minecraft's BiomeManager: biome lookup by block position (no fuzzy zoom).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

public class BiomeManager {
   private final NoiseBiomeSource noiseBiomeSource;
   private final long biomeZoomSeed;

   public BiomeManager(NoiseBiomeSource noiseBiomeSource, long biomeZoomSeed) {
      this.noiseBiomeSource = noiseBiomeSource;
      this.biomeZoomSeed = biomeZoomSeed;
   }

   public BiomeManager withDifferentSource(NoiseBiomeSource source) { return new BiomeManager(source, biomeZoomSeed); }

   public Holder<Biome> getBiome(BlockPos pos) {
      // Block 7 reads quart 1 (7 >> 2); Minecraft may pick a neighbouring quart.
      return noiseBiomeSource.getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
   }

   public interface NoiseBiomeSource {
      Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
   }
}
