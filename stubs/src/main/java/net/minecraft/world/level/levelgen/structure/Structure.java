// Stand-in for Minecraft's Structure: a structure kind's settings and how it
// finds its start; generate() turns that into a StructureStart.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistryCodecs;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
   public static final Codec<Structure> DIRECT_CODEC = ResourceLocation.CODEC.<StructureType<?>>xmap(BuiltInRegistries.STRUCTURE_TYPE::get,
         BuiltInRegistries.STRUCTURE_TYPE::getKey).dispatch(Structure::type, StructureType::codec);
   protected final StructureSettings settings;

   public static <S extends Structure> RecordCodecBuilder<S, StructureSettings> settingsCodec(RecordCodecBuilder.Instance<S> instance) {
      return StructureSettings.CODEC.forGetter(s -> s.settings);
   }

   protected Structure(StructureSettings settings) { this.settings = settings; }
   public HolderSet<Biome> biomes() { return settings.biomes(); }
   public GenerationStep.Decoration step() { return settings.step(); }

   public StructureStart generate(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                          StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, int references,
                          LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
      GenerationContext context = new GenerationContext(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager,
            seed, chunkPos, heightAccessor, validBiome);
      Optional<GenerationStub> stub = findGenerationPoint(context).filter(s -> isValidBiome(s, context));
      if (stub.isPresent()) {
         StructureStart start = new StructureStart(this, chunkPos, references, stub.get().getPiecesBuilder().build());
         if (start.isValid()) { return start; }
      }
      return StructureStart.INVALID_START;
   }

   private static boolean isValidBiome(GenerationStub stub, GenerationContext context) {
      BlockPos pos = stub.position();
      // Minecraft samples the biome source with the RandomState's climate sampler, and this lookup
      // passes only the quart coordinates.
      return context.validBiome().test(context.biomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2));
   }

   protected abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

   public abstract StructureType<?> type();

   /**
    * Minecraft's settings also carry a required spawn_overrides map. This record has no field for
    * it, so the codec neither reads nor writes that key.
    */
   public record StructureSettings(HolderSet<Biome> biomes, GenerationStep.Decoration step, TerrainAdjustment terrainAdaptation) {
      public static final MapCodec<StructureSettings> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            RegistryCodecs.homogeneousList(Registries.BIOME).fieldOf("biomes").forGetter(StructureSettings::biomes),
            GenerationStep.Decoration.CODEC.fieldOf("step").forGetter(StructureSettings::step),
            TerrainAdjustment.CODEC.optionalFieldOf("terrain_adaptation", TerrainAdjustment.NONE).forGetter(StructureSettings::terrainAdaptation)
      ).apply(i, StructureSettings::new));
   }

   public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
                           RandomState randomState, StructureTemplateManager structureTemplateManager, WorldgenRandom random,
                           long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
      public GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                        StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos,
                        LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
         this(registryAccess, chunkGenerator, biomeSource, randomState, structureTemplateManager, makeRandom(seed, chunkPos), seed, chunkPos,
               heightAccessor, validBiome);
      }

      private static WorldgenRandom makeRandom(long seed, ChunkPos chunkPos) {
         WorldgenRandom random = new WorldgenRandom(new LegacyRandomSource(0L));
         random.setLargeFeatureSeed(seed, chunkPos.x, chunkPos.z);
         return random;
      }
   }

   public record GenerationStub(BlockPos position, Either<Consumer<StructurePiecesBuilder>, StructurePiecesBuilder> generator) {
      public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) { this(position, Either.left(generator)); }

      public StructurePiecesBuilder getPiecesBuilder() {
         return generator.map(consumer -> {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            consumer.accept(builder);
            return builder;
         }, builder -> builder);
      }
   }
}
