// Stand-in for Minecraft's StructurePlacement: decides which chunks
// may start a structure set's structures (placement rule and frequency;
// the codecs here read no exclusion zones).
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class StructurePlacement {
   public static final Codec<StructurePlacement> CODEC = ResourceLocation.CODEC.<StructurePlacementType<?>>xmap(BuiltInRegistries.STRUCTURE_PLACEMENT::get,
         BuiltInRegistries.STRUCTURE_PLACEMENT::getKey).dispatch(StructurePlacement::type, StructurePlacementType::codec);
   private final FrequencyReductionMethod frequencyReductionMethod;
   private final float frequency;
   private final int salt;

   /**
    * locateOffset and exclusionZone are dropped here; Minecraft keeps both.
    */
   protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
                        Optional<ExclusionZone> exclusionZone) {
      this.frequencyReductionMethod = frequencyReductionMethod;
      this.frequency = frequency;
      this.salt = salt;
   }

   protected float frequency() { return frequency; }
   protected int salt() { return salt; }

   /**
    * No exclusion-zone test is made here. Minecraft also rejects chunks within the zone's chunk
    * count of another structure set's starts.
    */
   public boolean isStructureChunk(ChunkGeneratorStructureState state, int x, int z) {
      return isPlacementChunk(state, x, z) && applyAdditionalChunkRestrictions(x, z, state.getLevelSeed());
   }

   public boolean applyAdditionalChunkRestrictions(int regionX, int regionZ, long levelSeed) {
      return frequency >= 1.0F || frequencyReductionMethod.shouldGenerate(levelSeed, salt, regionX, regionZ, frequency);
   }

   protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z);

   public abstract StructurePlacementType<?> type();

   /**
    * Only DEFAULT exists here; Minecraft also has three legacy reduction methods.
    */
   public enum FrequencyReductionMethod {
      DEFAULT;

      public boolean shouldGenerate(long levelSeed, int salt, int regionX, int regionZ, float probability) {
         WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
         random.setLargeFeatureWithSalt(levelSeed, regionX, regionZ, salt);
         return random.nextFloat() < probability;
      }
   }

   public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
   }
}
