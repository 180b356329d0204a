// Stand-in for Minecraft's RandomState: the seeded noises of one level's generator.
// The terrain here is plain seeded value noise (rolling hills around sea level), not Minecraft's noise router.
package net.minecraft.world.level.levelgen;

public final class RandomState {
   private final NoiseRouter router;

   private RandomState(NoiseGeneratorSettings settings, long seed) {
      int sea = settings.seaLevel();
      // Density falls steadily with height above one surface height per column, so every column is
      // solid up to a single surface, with no overhangs or floating terrain.
      this.router = new NoiseRouter(c -> {
         double surface = sea + 6 + 18 * noise(seed, c.blockX() / 96.0, c.blockZ() / 96.0)
               + 5 * noise(seed ^ 0x5DEECE66DL, c.blockX() / 24.0, c.blockZ() / 24.0);
         return (surface - c.blockY()) / 16.0;
      });
   }

   public static RandomState create(NoiseGeneratorSettings settings, long seed) { return new RandomState(settings, seed); }
   public NoiseRouter router() { return router; }

   private static double noise(long seed, double x, double z) {
      int x0 = (int) Math.floor(x), z0 = (int) Math.floor(z);
      double tx = x - x0, tz = z - z0;
      tx = tx * tx * (3 - 2 * tx);
      tz = tz * tz * (3 - 2 * tz);
      double a = hash(seed, x0, z0), b = hash(seed, x0 + 1, z0), c = hash(seed, x0, z0 + 1), d = hash(seed, x0 + 1, z0 + 1);
      double lo = a + (b - a) * tx, hi = c + (d - c) * tx;
      return (lo + (hi - lo) * tz) * 2 - 1;
   }

   private static double hash(long seed, int x, int z) {
      long h = seed ^ x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL;
      h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
      h ^= h >>> 33;
      return (h >>> 11) * 0x1.0p-53;
   }
}
