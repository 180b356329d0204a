// Stand-in for Minecraft's BiomeSource: which biome lies at a quart (4-block) position.
// Minecraft also passes a Climate.Sampler; this stand-in's sources need none.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource implements BiomeManager.NoiseBiomeSource {
   @Override
   public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
}
