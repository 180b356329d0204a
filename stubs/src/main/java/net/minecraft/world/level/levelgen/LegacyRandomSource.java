// Stand-in for Minecraft's LegacyRandomSource: the 48-bit LCG (java.util.Random's) random.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource implements RandomSource {
   private long seed;
   private double nextNextGaussian;
   private boolean haveNextNextGaussian;

   public LegacyRandomSource(long seed) { setSeed(seed); }

   @Override
   public void setSeed(long seed) {
      this.seed = (seed ^ 0x5DEECE66DL) & 0xFFFFFFFFFFFFL;
      this.haveNextNextGaussian = false;
   }

   public int next(int bits) {
      // Unlike Minecraft's, this stub keeps the seed in a plain field and does not throw when two
      // threads race on it.
      seed = seed * 0x5DEECE66DL + 11L & 0xFFFFFFFFFFFFL;
      return (int) (seed >> 48 - bits);
   }

   @Override
   public int nextInt(int bound) {
      if (bound <= 0) { throw new IllegalArgumentException("Bound must be positive"); }
      if ((bound & -bound) == bound) { return (int) ((long) bound * next(31) >> 31); }
      int bits, value;
      do {
         bits = next(31);
         value = bits % bound;
      } while (bits - value + (bound - 1) < 0);
      return value;
   }

   @Override
   public long nextLong() { return ((long) next(32) << 32) + next(32); }
   @Override
   public float nextFloat() { return next(24) * 5.9604645E-8F; }
   @Override
   public double nextDouble() { return (((long) next(26) << 27) + next(27)) * 1.110223E-16F; }

   @Override
   public double nextGaussian() {
      if (haveNextNextGaussian) {
         haveNextNextGaussian = false;
         return nextNextGaussian;
      }
      double v1, v2, s;
      do {
         v1 = 2 * nextDouble() - 1;
         v2 = 2 * nextDouble() - 1;
         s = v1 * v1 + v2 * v2;
      } while (s >= 1 || s == 0);
      double m = StrictMath.sqrt(-2 * StrictMath.log(s) / s);
      nextNextGaussian = v2 * m;
      haveNextNextGaussian = true;
      return v1 * m;
   }
}
