// Stand-in for Minecraft's NoiseRouter: the density functions the generator samples.
package net.minecraft.world.level.levelgen;

public record NoiseRouter(DensityFunction finalDensity) {
}
