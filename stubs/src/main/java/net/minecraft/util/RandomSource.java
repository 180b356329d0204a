// Stand-in for Minecraft's net.minecraft.util.RandomSource: a seedable random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Default(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        return new Default(seed);
    }

    RandomSource fork();

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + this.nextInt(bound - origin);
    }

    final class Default implements RandomSource {
        private final Random random;

        public Default(long seed) {
            this.random = new Random(seed);
        }

        @Override
        public RandomSource fork() { return new Default(this.random.nextLong()); }

        @Override
        public void setSeed(long seed) { this.random.setSeed(seed); }

        @Override
        public int nextInt() { return this.random.nextInt(); }

        @Override
        public int nextInt(int bound) { return this.random.nextInt(bound); }

        @Override
        public long nextLong() { return this.random.nextLong(); }

        @Override
        public boolean nextBoolean() { return this.random.nextBoolean(); }

        @Override
        public float nextFloat() { return this.random.nextFloat(); }

        @Override
        public double nextDouble() { return this.random.nextDouble(); }

        @Override
        public double nextGaussian() { return this.random.nextGaussian(); }
    }
}
