// Stand-in for Minecraft's RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
   static RandomSource create() {
      return new Default(new Random().nextLong());
   }

   static RandomSource create(long seed) {
      return new Default(seed);
   }

   void setSeed(long seed);

   int nextInt(int bound);

   long nextLong();

   float nextFloat();

   double nextDouble();

   double nextGaussian();

   final class Default implements RandomSource {
      private final Random random;

      public Default(long seed) {
         this.random = new Random(seed);
      }

      @Override
      public void setSeed(long seed) { this.random.setSeed(seed); }

      @Override
      public int nextInt(int bound) { return this.random.nextInt(bound); }

      @Override
      public long nextLong() { return this.random.nextLong(); }

      @Override
      public float nextFloat() { return this.random.nextFloat(); }

      @Override
      public double nextDouble() { return this.random.nextDouble(); }

      @Override
      public double nextGaussian() { return this.random.nextGaussian(); }
   }
}
