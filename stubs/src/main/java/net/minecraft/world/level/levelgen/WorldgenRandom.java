// Stand-in for Minecraft's WorldgenRandom: a random with the world generator's seeding schemes.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
   private final RandomSource randomSource;

   public WorldgenRandom(RandomSource randomSource) {
      super(0L);
      this.randomSource = randomSource;
   }

   /**
    * Minecraft's WorldgenRandom also counts each draw made through next, and this one keeps no
    * count.
    */
   @Override
   public int next(int bits) {
      return randomSource instanceof LegacyRandomSource legacy ? legacy.next(bits) : (int) (randomSource.nextLong() >>> 64 - bits);
   }

   @Override
   public void setSeed(long seed) {
      if (randomSource != null) { randomSource.setSeed(seed); }
   }

   public long setDecorationSeed(long levelSeed, int minBlockX, int minBlockZ) {
      setSeed(levelSeed);
      long a = nextLong() | 1L;
      long b = nextLong() | 1L;
      long seed = minBlockX * a + minBlockZ * b ^ levelSeed;
      setSeed(seed);
      return seed;
   }

   public void setFeatureSeed(long decorationSeed, int index, int step) { setSeed(decorationSeed + index + 10000L * step); }

   public void setLargeFeatureSeed(long baseSeed, int chunkX, int chunkZ) {
      setSeed(baseSeed);
      long a = nextLong();
      long b = nextLong();
      setSeed(chunkX * a ^ chunkZ * b ^ baseSeed);
   }

   public void setLargeFeatureWithSalt(long levelSeed, int regionX, int regionZ, int salt) {
      setSeed(regionX * 341873128712L + regionZ * 132897987541L + levelSeed + salt);
   }
}
