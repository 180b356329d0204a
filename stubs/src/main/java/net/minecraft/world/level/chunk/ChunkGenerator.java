// Stand-in for Minecraft's ChunkGenerator: the generation steps of a chunk (structure
// starts and references, noise, surface, carvers, decoration), height queries and finding the nearest structure.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
   protected final BiomeSource biomeSource;

   protected ChunkGenerator(BiomeSource biomeSource) { this.biomeSource = biomeSource; }
   public BiomeSource getBiomeSource() { return biomeSource; }

   public abstract void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                            StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step);

   public abstract void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk);

   public abstract CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager,
                                                ChunkAccess chunk);

   public abstract int getGenDepth();

   public abstract int getSeaLevel();

   public abstract int getMinY();

   public abstract int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);

   public int getFirstFreeHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
      return getBaseHeight(x, z, type, level, randomState);
   }

   public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState state, StructureManager structureManager,
                        ChunkAccess chunk, StructureTemplateManager templates) {
      ChunkPos pos = chunk.getPos();
      SectionPos section = SectionPos.bottomOf(chunk);
      for (Holder<StructureSet> set : state.possibleStructureSets()) {
         StructurePlacement placement = set.value().placement();
         if (!placement.isStructureChunk(state, pos.x, pos.z)) { continue; }
         List<StructureSet.StructureSelectionEntry> entries = new ArrayList<>(set.value().structures());
         if (entries.size() == 1) {
            tryGenerateStructure(entries.get(0), structureManager, registryAccess, state.randomState(), templates, state.getLevelSeed(), chunk, pos, section);
            continue;
         }
         WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
         random.setLargeFeatureSeed(state.getLevelSeed(), pos.x, pos.z);
         int total = entries.stream().mapToInt(StructureSet.StructureSelectionEntry::weight).sum();
         while (!entries.isEmpty()) {
            int roll = random.nextInt(total);
            int index = 0;
            for (StructureSet.StructureSelectionEntry entry : entries) {
               roll -= entry.weight();
               if (roll < 0) { break; }
               index++;
            }
            StructureSet.StructureSelectionEntry picked = entries.get(index);
            if (tryGenerateStructure(picked, structureManager, registryAccess, state.randomState(), templates, state.getLevelSeed(), chunk, pos, section)) {
               break;
            }
            entries.remove(index);
            total -= picked.weight();
         }
      }
   }

   private boolean tryGenerateStructure(StructureSet.StructureSelectionEntry entry, StructureManager structureManager, RegistryAccess registryAccess,
                              RandomState randomState, StructureTemplateManager templates, long seed, ChunkAccess chunk, ChunkPos pos,
                              SectionPos section) {
      Structure structure = entry.structure().value();
      StructureStart old = structureManager.getStartForStructure(structure, chunk);
      int references = old != null ? old.getReferences() : 0;
      StructureStart start = structure.generate(registryAccess, this, biomeSource, randomState, templates, seed, pos, references, chunk,
            structure.biomes()::contains);
      if (start.isValid()) {
         structureManager.setStartForStructure(structure, start, chunk);
         return true;
      }
      return false;
   }

   /**
    * skipKnownStructures is ignored here, whereas Minecraft's search reads it.
    */
   public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structure, BlockPos pos, int searchRadius,
         boolean skipKnownStructures) {
      ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
      Pair<BlockPos, Holder<Structure>> nearest = null;
      for (Holder<StructureSet> set : state.possibleStructureSets()) {
         for (int dx = -searchRadius; dx <= searchRadius; dx++) {
            for (int dz = -searchRadius; dz <= searchRadius; dz++) {
               for (StructureSet.StructureSelectionEntry entry : set.value().structures()) {
                  // Only random-spread placements are searched here, over one fixed square of
                  // spacing steps; Minecraft also searches concentric-ring placements such as
                  // strongholds, and widens its search ring by ring.
                  if (!structure.contains(entry.structure()) || !(set.value().placement() instanceof RandomSpreadStructurePlacement spread)) { continue; }
                  ChunkPos chunk = spread.getPotentialStructureChunk(state.getLevelSeed(), (pos.getX() >> 4) + dx * spread.spacing(),
                        (pos.getZ() >> 4) + dz * spread.spacing());
                  BlockPos at = new BlockPos(chunk.getMinBlockX(), 0, chunk.getMinBlockZ());
                  StructureStart start = level.getChunk(chunk.x, chunk.z, ChunkStatus.STRUCTURE_STARTS).getStartForStructure(entry.structure().value());
                  if (start != null && start.isValid() && (nearest == null || at.distSqr(pos) < nearest.getFirst().distSqr(pos))) { nearest = Pair.of(at, entry.structure()); }
               }
            }
         }
      }
      return nearest;
   }

   public void createReferences(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
      ChunkPos pos = chunk.getPos();
      for (int x = pos.x - 8; x <= pos.x + 8; x++) {
         for (int z = pos.z - 8; z <= pos.z + 8; z++) {
            long reference = ChunkPos.asLong(x, z);
            for (StructureStart start : level.getChunk(x, z, ChunkStatus.STRUCTURE_STARTS).getAllStarts().values()) {
               if (start.isValid() && start.getBoundingBox().intersects(pos.getMinBlockX(), pos.getMinBlockZ(), pos.getMaxBlockX(), pos.getMaxBlockZ())) {
                  structureManager.addReferenceForStructure(start.getStructure(), reference, chunk);
               }
            }
         }
      }
   }

   public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
      ChunkPos pos = chunk.getPos();
      WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
      long decorationSeed = random.setDecorationSeed(level.getSeed(), pos.getMinBlockX(), pos.getMinBlockZ());
      BoundingBox box = new BoundingBox(pos.getMinBlockX(), level.getMinBuildHeight(), pos.getMinBlockZ(), pos.getMaxBlockX(),
            level.getMaxBuildHeight() - 1, pos.getMaxBlockZ());
      Registry<Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
      for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
         int index = 0;
         // Within a step, the structures in their registry's order.
         for (Structure structure : structures) {
            if (structure.step() != step) { continue; }
            for (StructureStart start : structureManager.startsForStructure(pos, s -> s == structure)) {
               // The seed index advances once per start here; Minecraft sets the seed once per
               // structure of the step and advances the index per structure, whether or not it has
               // starts.
               random.setFeatureSeed(decorationSeed, index++, step.ordinal());
               start.placeInChunk(level, structureManager, this, random, box, pos);
            }
         }
         // Features come from the one biome sampled at quart position (x<<2, 0, z<<2), the chunk's
         // corner; Minecraft gathers the features of every biome in the sections of the chunk and
         // its eight neighbours.
         List<HolderSet<PlacedFeature>> features = biomeSource.getNoiseBiome(pos.x << 2, 0, pos.z << 2).value().getGenerationSettings().features();
         for (Holder<PlacedFeature> feature : step.ordinal() < features.size() ? features.get(step.ordinal()) : List.<Holder<PlacedFeature>>of()) {
            // Feature seeds continue the index after the structures here; Minecraft seeds each
            // feature with its position in the step's sorted list of all features.
            random.setFeatureSeed(decorationSeed, index++, step.ordinal());
            feature.value().placeWithBiomeCheck(level, this, random, new BlockPos(pos.getMinBlockX(), 0, pos.getMinBlockZ()));
         }
      }
   }
}
