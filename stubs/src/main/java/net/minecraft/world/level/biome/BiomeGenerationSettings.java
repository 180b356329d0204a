// Stand-in for Minecraft's BiomeGenerationSettings: the carvers and features a biome runs.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
   private final Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers;
   private final List<HolderSet<PlacedFeature>> features;

   public BiomeGenerationSettings(Map<GenerationStep.Carving, List<Holder<ConfiguredWorldCarver<?>>>> carvers, List<HolderSet<PlacedFeature>> features) {
      this.carvers = carvers;
      this.features = features;
   }
   public List<HolderSet<PlacedFeature>> features() { return features; }

   public Iterable<Holder<ConfiguredWorldCarver<?>>> getCarvers(GenerationStep.Carving step) {
      return carvers.getOrDefault(step, List.of());
   }
}
