package com.Welnerio.Goety.common.world.structures;

import com.Cydatia.Goety.Goety;
import com.Welnerio.Goety.common.world.structures.crypt.CryptPlans;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.jetbrains.annotations.Nullable;

/**
 * Where Wind Shrines will stand, worked out ahead of generation from the generator, the seed and the
 * chunk alone, so the terrain can be shaped for them before they are placed. Also holds the planning
 * types the crypt shares: {@link Door} and {@link Resolver}.
 */
public final class WindShrinePlans {
    /** Id of the shrine's structure and of its structure set. */
    public static final ResourceLocation ID = Goety.location("wind_shrine");
    /** Furthest, in blocks, the shrine's jigsaw pieces reach from its start. */
    static final int MAX_DISTANCE_FROM_CENTER = 80;
    /** Width, in blocks, of the slope around the shrine's mountain. */
    private static final int SLOPE_RADIUS = 48;
    private static final Map<CryptPlans.CacheKey, Map<Long, Optional<Plan>>> CACHES = new LinkedHashMap<>();

    private WindShrinePlans() {
    }

    /** An open jigsaw connector: its position and the side it opens to. */
    public record Door(BlockPos jigsaw, Direction facing) {
        /** The block just outside the door, where what continues from it starts. */
        public BlockPos target() {
            return this.jigsaw.relative(this.facing);
        }
    }

    /** Everything needed to generate a structure start away from the chunk being generated. */
    public record Resolver(RegistryAccess registryAccess, ChunkGenerator generator, RandomState randomState,
                           StructureTemplateManager templates, long seed, LevelHeightAccessor heightAccessor) {
        public static Resolver of(Structure.GenerationContext context) {
            return new Resolver(context.registryAccess(), context.chunkGenerator(), context.randomState(),
                    context.structureTemplateManager(), context.seed(), context.heightAccessor());
        }

        /** The start {@code structure} would get in {@code chunk}, with the shrine blend off while the ground is sampled. */
        public StructureStart generate(Structure structure, ChunkPos chunk) {
            WindShrineBlend.suppress();
            try {
                return structure.generate(this.registryAccess, this.generator, this.generator.getBiomeSource(), this.randomState,
                        this.templates, this.seed, chunk, 0, this.heightAccessor, structure.biomes()::contains);
            } finally {
                WindShrineBlend.resume();
            }
        }
    }

    /** The shrine structure with its reach. */
    public static final class Shrine {
        public final Structure structure;
        public final int maxDistanceFromCenter;
        public final int slopeRadius;

        Shrine(Structure structure, int maxDistanceFromCenter, int slopeRadius) {
            this.structure = structure;
            this.maxDistanceFromCenter = maxDistanceFromCenter;
            this.slopeRadius = slopeRadius;
        }
    }

    /** One planned shrine: the chunk it starts in, the box around all its pieces and its floor height. */
    public record Plan(ChunkPos chunk, BoundingBox box, int floor) {
        /** Whether the box, grown by {@code reach} on X and Z, overlaps the given column range. */
        public boolean touches(int minX, int minZ, int maxX, int maxZ, int reach) {
            return maxX >= this.box.minX() - reach && minX <= this.box.maxX() + reach
                    && maxZ >= this.box.minZ() - reach && minZ <= this.box.maxZ() + reach;
        }
    }

    /** Whether the level's generator places the shrine's structure set at all. */
    public static boolean possibleIn(@Nullable ChunkGeneratorStructureState state) {
        return state != null && state.possibleStructureSets().stream().anyMatch(set -> set.is(ID));
    }

    public static Optional<Shrine> shrine(RegistryAccess registryAccess) {
        Structure structure = registryAccess.registryOrThrow(Registries.STRUCTURE).get(ID);
        return structure == null ? Optional.empty() : Optional.of(new Shrine(structure, MAX_DISTANCE_FROM_CENTER, SLOPE_RADIUS));
    }

    /** The chunks within {@code reach} of {@code around} where the shrine's placement would start one. */
    public static List<ChunkPos> candidates(RegistryAccess registryAccess, long seed, ChunkPos around, int reach,
                                            @Nullable ChunkGeneratorStructureState state) {
        StructureSet set = registryAccess.registryOrThrow(Registries.STRUCTURE_SET).get(ID);
        if (set == null || !(set.placement() instanceof RandomSpreadStructurePlacement spread)) {
            return List.of();
        }
        int spacing = spread.spacing();
        Set<Long> seen = new HashSet<>();
        List<ChunkPos> found = new ArrayList<>();
        for (int ax = Math.floorDiv(around.x - reach, spacing); ax <= Math.floorDiv(around.x + reach, spacing); ax++) {
            for (int az = Math.floorDiv(around.z - reach, spacing); az <= Math.floorDiv(around.z + reach, spacing); az++) {
                ChunkPos chunk = spread.getPotentialStructureChunk(seed, ax * spacing, az * spacing);
                if (chunk.getChessboardDistance(around) <= reach && seen.add(chunk.toLong())
                        && (state == null || spread.isStructureChunk(state, chunk.x, chunk.z))) {
                    found.add(chunk);
                }
            }
        }
        return found;
    }

    /** The shrine planned in {@code chunk}, or nothing if none would generate there. Cached. */
    public static Optional<Plan> plan(Resolver resolver, ChunkPos chunk) {
        Map<Long, Optional<Plan>> cache = CryptPlans.cacheFor(CACHES, resolver);
        Optional<Plan> hit = cache.get(chunk.toLong());
        if (hit != null) {
            return hit;
        }
        Optional<Plan> result = Optional.empty();
        Optional<Shrine> shrine = shrine(resolver.registryAccess());
        // A spot that gives way to a planned crypt starts no shrine, so it plans nothing.
        if (shrine.isPresent() && !CryptPlans.reserves(shrine.get().structure, resolver.registryAccess(), resolver.generator(),
                resolver.randomState(), resolver.templates(), resolver.seed(), resolver.heightAccessor(), chunk)) {
            StructureStart start = resolver.generate(shrine.get().structure, chunk);
            // A start whose template has no blocks (an absent one) plans nothing either.
            if (start.isValid() && !start.getPieces().isEmpty() && start.getPieces().get(0) instanceof PoolElementStructurePiece first
                    && !first.getElement().getSize(resolver.templates(), first.getRotation()).equals(Vec3i.ZERO)) {
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
                for (StructurePiece piece : start.getPieces()) {
                    BoundingBox box = piece.getBoundingBox();
                    minX = Math.min(minX, box.minX());
                    minY = Math.min(minY, box.minY());
                    minZ = Math.min(minZ, box.minZ());
                    maxX = Math.max(maxX, box.maxX());
                    maxY = Math.max(maxY, box.maxY());
                    maxZ = Math.max(maxZ, box.maxZ());
                }
                // The floor is the bottom of the first (start) piece.
                result = Optional.of(new Plan(chunk, new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ),
                        start.getPieces().get(0).getBoundingBox().minY()));
            }
        }
        cache.put(chunk.toLong(), result);
        return result;
    }
}
