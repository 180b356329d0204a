// Stand-in for Minecraft's NoiseSettings: the vertical range the noise generator fills.
package net.minecraft.world.level.levelgen;

public record NoiseSettings(int minY, int height) {
   public static final NoiseSettings OVERWORLD_NOISE_SETTINGS = new NoiseSettings(-64, 384);
}
