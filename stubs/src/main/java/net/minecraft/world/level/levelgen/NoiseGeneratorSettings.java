// Stand-in for Minecraft's NoiseGeneratorSettings: blocks, fluid and sea level of a noise generator.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock, BlockState defaultFluid, int seaLevel) {
}
