// Stand-in for Minecraft's NoiseBasedChunkGenerator: fills chunks from the RandomState's
// density (solid where positive, fluid below sea level), dresses the surface and runs the biomes' carvers.
// iterateNoiseColumn calls Blender.empty() and applyCarvers keeps Minecraft's descriptor: project mixins target both.
package net.minecraft.world.level.levelgen;

import java.util.EnumSet;
import java.util.OptionalInt;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import org.jetbrains.annotations.Nullable;

public final class NoiseBasedChunkGenerator extends ChunkGenerator {
   private final Holder<NoiseGeneratorSettings> settings;

   public NoiseBasedChunkGenerator(BiomeSource biomeSource, Holder<NoiseGeneratorSettings> settings) {
      super(biomeSource);
      this.settings = settings;
   }

   @Override
   public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState) {
      return iterateNoiseColumn(level, randomState, x, z, type.isOpaque()).orElse(level.getMinBuildHeight());
   }

   private OptionalInt iterateNoiseColumn(LevelHeightAccessor level, RandomState randomState, int x, int z,
                                @Nullable Predicate<BlockState> stoppingState) {
      Blender blender = Blender.empty();
      int minY = Math.max(getMinY(), level.getMinBuildHeight());
      int maxY = Math.min(getMinY() + getGenDepth(), level.getMaxBuildHeight());
      for (int y = maxY - 1; y >= minY; y--) {
         if (stoppingState != null && stoppingState.test(stateAt(randomState, blender, x, y, z))) { return OptionalInt.of(y + 1); }
      }
      return OptionalInt.empty();
   }

   private BlockState stateAt(RandomState randomState, Blender blender, int x, int y, int z) {
      DensityFunction.FunctionContext context = new DensityFunction.SinglePointContext(x, y, z);
      double density = blender.blendDensity(context, randomState.router().finalDensity().compute(context));
      if (density > 0.0) { return settings.value().defaultBlock(); }
      return y < getSeaLevel() ? settings.value().defaultFluid() : Blocks.AIR.defaultBlockState();
   }

   @Override
   public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
      ChunkPos pos = chunk.getPos();
      BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
      int minY = Math.max(getMinY(), chunk.getMinBuildHeight());
      int maxY = Math.min(getMinY() + getGenDepth(), chunk.getMaxBuildHeight());
      for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
         for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
            for (int y = minY; y < maxY; y++) {
               BlockState state = stateAt(randomState, blender, x, y, z);
               if (!state.isAir()) { chunk.setBlockState(at.set(x, y, z), state, false); }
            }
         }
      }
      Heightmap.primeHeightmaps(chunk, EnumSet.of(Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG));
      return CompletableFuture.completedFuture(chunk);
   }

   @Override
   public void buildSurface(WorldGenRegion region, StructureManager structureManager, RandomState randomState, ChunkAccess chunk) {
      ChunkPos pos = chunk.getPos();
      BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
      BlockState stone = settings.value().defaultBlock();
      for (int x = pos.getMinBlockX(); x <= pos.getMaxBlockX(); x++) {
         for (int z = pos.getMinBlockZ(); z <= pos.getMaxBlockZ(); z++) {
            int top = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
            boolean wet = top < getSeaLevel() - 1;
            for (int depth = 0; depth < 4 && top - depth >= chunk.getMinBuildHeight(); depth++) {
               if (chunk.getBlockState(at.set(x, top - depth, z)) != stone) { break; }
               BlockState state = wet ? Blocks.SAND.defaultBlockState()
                     : depth == 0 ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState();
               chunk.setBlockState(at, state, false);
            }
         }
      }
   }

   @Override
   public void applyCarvers(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                     StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
      BiomeManager biomes = biomeManager.withDifferentSource(biomeSource);
      WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
      ChunkPos pos = chunk.getPos();
      CarvingContext context = new CarvingContext(this, region.registryAccess(), chunk, randomState);
      // Minecraft's carvers use the generator's noise aquifer, while this disabled one gives the
      // default fluid with sea level as its surface at every column.
      Aquifer aquifer = Aquifer.createDisabled((x, y, z) -> new Aquifer.FluidStatus(getSeaLevel(), settings.value().defaultFluid()));
      CarvingMask mask = chunk instanceof ProtoChunk proto ? proto.getOrCreateCarvingMask(step) : new CarvingMask(chunk.getHeight(), chunk.getMinBuildHeight());
      for (int dx = -8; dx <= 8; dx++) {
         for (int dz = -8; dz <= 8; dz++) {
            ChunkPos source = new ChunkPos(pos.x + dx, pos.z + dz);
            int index = 0;
            for (Holder<ConfiguredWorldCarver<?>> carver : biomeSource.getNoiseBiome(source.getMinBlockX() >> 2, 0, source.getMinBlockZ() >> 2)
                  .value().getGenerationSettings().getCarvers(step)) {
               random.setLargeFeatureSeed(seed + index++, source.x, source.z);
               if (carver.value().isStartChunk(random)) {
                  carver.value().carve(context, chunk, biomes::getBiome, random, aquifer, source, mask);
               }
            }
         }
      }
   }

   @Override
   public int getGenDepth() { return settings.value().noiseSettings().height(); }
   @Override
   public int getSeaLevel() { return settings.value().seaLevel(); }
   @Override
   public int getMinY() { return settings.value().noiseSettings().minY(); }
}
