// Stand-in for Minecraft's RandomSpreadStructurePlacement: one start
// per spacing x spacing chunk cell, at a seeded spot at least separation chunks from the cell's far edge.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class RandomSpreadStructurePlacement extends StructurePlacement {
   /**
    * The codec here reads only spacing, separation, spread_type, salt and frequency, with no range
    * checks. Minecraft also reads locate_offset, frequency_reduction_method and exclusion_zone,
    * and bounds spacing and separation to 0 through 4096.
    */
   public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
         Codec.INT.fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
         Codec.INT.fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
         RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(RandomSpreadStructurePlacement::spreadType),
         Codec.INT.fieldOf("salt").forGetter(RandomSpreadStructurePlacement::salt),
         Codec.FLOAT.optionalFieldOf("frequency", 1.0F).forGetter(RandomSpreadStructurePlacement::frequency)
   ).apply(i, (spacing, separation, type, salt, frequency) -> new RandomSpreadStructurePlacement(Vec3i.ZERO,
         FrequencyReductionMethod.DEFAULT, frequency, salt, Optional.empty(), spacing, separation, type)));

   private final int spacing;
   private final int separation;
   private final RandomSpreadType spreadType;

   public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
                               Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
      super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
      // A bad spacing throws here, even while decoding. Minecraft's constructor accepts it, and
      // its codec reports the same message as a decode error.
      if (spacing <= separation) { throw new IllegalArgumentException("Spacing has to be larger than separation"); }
      this.spacing = spacing;
      this.separation = separation;
      this.spreadType = spreadType;
   }

   public int spacing() { return spacing; }
   public int separation() { return separation; }
   public RandomSpreadType spreadType() { return spreadType; }

   public ChunkPos getPotentialStructureChunk(long seed, int x, int z) {
      int cellX = Math.floorDiv(x, spacing);
      int cellZ = Math.floorDiv(z, spacing);
      WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
      random.setLargeFeatureWithSalt(seed, cellX, cellZ, salt());
      int limit = spacing - separation;
      int dx = spreadType.evaluate(random, limit);
      int dz = spreadType.evaluate(random, limit);
      return new ChunkPos(cellX * spacing + dx, cellZ * spacing + dz);
   }

   @Override
   protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
      ChunkPos pos = getPotentialStructureChunk(state.getLevelSeed(), x, z);
      return pos.x == x && pos.z == z;
   }

   @Override
   public StructurePlacementType<?> type() { return StructurePlacementType.RANDOM_SPREAD; }
}
