// Stand-in for Minecraft's net.minecraft.world.level.levelgen.NoiseRouter: the density functions the generator samples.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(DensityFunction finalDensity) {
}
