// Stand-in for Minecraft's BiomeGenerationSettings: the carvers (features later) a biome runs.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

public class BiomeGenerationSettings {
   private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers;

   public BiomeGenerationSettings(Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers) { this.carvers = carvers; }

   public Iterable<Holder<ConfiguredWorldCarver<?>>> getCarvers(GenerationStep.Carving step) {
      return carvers.getOrDefault(step, List.of());
   }
}
