// Stand-in for Minecraft's Biome: a biome; here only what generation reads (its carvers).
package net.minecraft.world.level.biome;

public class Biome {
   private final BiomeGenerationSettings generationSettings;

   public Biome(BiomeGenerationSettings generationSettings) { this.generationSettings = generationSettings; }
   public BiomeGenerationSettings getGenerationSettings() { return generationSettings; }
}
