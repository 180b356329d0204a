// Stand-in for Minecraft's ChunkGeneratorStructureState: the structure sets a level's
// generator places, with the seed and random state their placements read.
package net.minecraft.world.level.chunk;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public class ChunkGeneratorStructureState {
   private final RandomState randomState;
   private final long levelSeed;
   private final List<Holder<StructureSet>> possibleStructureSets;

   /**
    * The biome source is ignored here and every set is kept; Minecraft drops sets whose structures
    * no biome of that source allows.
    */
   private ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed, List<Holder<StructureSet>> sets) {
      this.randomState = randomState;
      this.levelSeed = levelSeed;
      this.possibleStructureSets = sets;
   }

   public static ChunkGeneratorStructureState createForNormal(RandomState randomState, long seed, BiomeSource biomeSource,
                                               HolderLookup<StructureSet> structureSets) {
      return new ChunkGeneratorStructureState(randomState, biomeSource, seed,
            structureSets.listElements().<Holder<StructureSet>>map(h -> h).toList());
   }

   public List<Holder<StructureSet>> possibleStructureSets() { return possibleStructureSets; }

   public RandomState randomState() { return randomState; }
   public long getLevelSeed() { return levelSeed; }
}
