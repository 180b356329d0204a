package com.Welnerio.Goety.common.world.structures.crypt;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Welnerio.Goety.common.world.WelnerioWorldConfig;
import com.Welnerio.Goety.common.world.structures.WelnerioStructureTypes;
import com.Welnerio.Goety.common.world.structures.WindShrinePlans;
import com.Welnerio.Goety.mixin.StructurePiecesBuilderAccessor;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

import org.slf4j.Logger;

/**
 * The crypt's jigsaw start.
 *
 * <p>{@code size} bounds how deep the tree fans out, {@code max_distance_from_center} how far it
 * reaches, and {@code surface_offset} is added to the measured ocean floor height
 * ({@code groundAround}) to get the start height. {@code max_slope} limits how uneven the world
 * surface may be across the center and eight samples around it, and {@code min_surface}/{@code max_surface}
 * bound the measured ocean floor at the start.
 *
 * <p>In classic mode with a {@code classic_start_pool}, that pool is placed instead at a fixed height
 * projected onto the world surface.
 */
public class CryptStructure extends Structure {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Distance in blocks from the start to each of the eight surrounding slope samples.
     */
    private static final int SAMPLE_RADIUS = 14;

    /**
     * Layouts rolled per crypt; the piece builder keeps the first passing one, or the best.
     */
    static final int ATTEMPTS = 8;
    private static final int CLASSIC_START_HEIGHT = -34;
    private static final int CLASSIC_SIZE = 30;
    private static final int CLASSIC_MAX_DISTANCE = 1000;
    private static final int CLASSIC_MAX_START_Y = 47;

    /**
     * Out-of-range size, max_distance_from_center or max_slope fail decoding. min_surface and
     * max_surface are not checked against each other, so if min exceeds max, every site is
     * rejected.
     */
    public static final MapCodec<CryptStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Structure.settingsCodec(instance),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            StructureTemplatePool.CODEC.optionalFieldOf("classic_start_pool").forGetter(s -> s.classicStartPool),
            Codec.intRange(0, 30).fieldOf("size").forGetter(s -> s.maxDepth),
            Codec.intRange(1, 256).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
            Codec.INT.optionalFieldOf("surface_offset", -59).forGetter(s -> s.surfaceOffset),
            Codec.intRange(0, 64).optionalFieldOf("max_slope", 10).forGetter(s -> s.maxSlope),
            Codec.INT.optionalFieldOf("min_surface", 60).forGetter(s -> s.minSurface),
            Codec.INT.optionalFieldOf("max_surface", 65).forGetter(s -> s.maxSurface)
    ).apply(instance, CryptStructure::new));

    public final Holder<StructureTemplatePool> startPool;
    public final Optional<Holder<StructureTemplatePool>> classicStartPool;
    public final int maxDepth;
    public final int maxDistanceFromCenter;
    public final int surfaceOffset;
    public final int maxSlope;
    public final int minSurface;
    public final int maxSurface;

    public CryptStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
                          Optional<Holder<StructureTemplatePool>> classicStartPool, int maxDepth,
                          int maxDistanceFromCenter, int surfaceOffset,
                          int maxSlope, int minSurface, int maxSurface) {
        super(settings);
        this.minSurface = minSurface;
        this.maxSurface = maxSurface;
        this.startPool = startPool;
        this.classicStartPool = classicStartPool;
        this.maxDepth = maxDepth;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.surfaceOffset = surfaceOffset;
        this.maxSlope = maxSlope;
    }

    public static boolean classic() {
        return WelnerioWorldConfig.classicCrypt();
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();

        // Classic layout: fixed start height, projected onto the world surface.
        if (classic() && this.classicStartPool.isPresent()) {
            // With a heightmap projection, JigsawPlacement adds this y to the WORLD_SURFACE_WG
            // height, so -34 is an offset from the surface, not an absolute height.
            BlockPos classicStart = new BlockPos(chunkPos.getMinBlockX(), CLASSIC_START_HEIGHT, chunkPos.getMinBlockZ());
            // The classic path skips the site check, the rerolls and the door lift, and it applies
            // waterlogging.
            return JigsawPlacement.addPieces(context, this.classicStartPool.get(), Optional.empty(),
                    CLASSIC_SIZE, classicStart, false, Optional.of(Heightmap.Types.WORLD_SURFACE_WG),
                    CLASSIC_MAX_DISTANCE, PoolAliasLookup.EMPTY, DimensionPadding.ZERO,
                    LiquidSettings.APPLY_WATERLOGGING)
                    .filter(stub -> stub.position().getY() <= CLASSIC_MAX_START_Y);
        }
        // For example, an ocean floor of 63 with the default surface_offset of -59 gives a start y
        // of 4.
        BlockPos start = new BlockPos(
                chunkPos.getMinBlockX(),
                groundAround(context, chunkPos) + this.surfaceOffset,
                chunkPos.getMinBlockZ()
        );
        // No heightmap projection here, so the computed start y is used as it is.
        Optional<GenerationStub> stub = JigsawPlacement.addPieces(
                context,
                this.startPool,
                Optional.empty(),
                this.maxDepth,
                start,
                false,
                Optional.empty(),
                this.maxDistanceFromCenter,
                PoolAliasLookup.EMPTY,
                DimensionPadding.ZERO,
                LiquidSettings.IGNORE_WATERLOGGING
        );

        // Only this first stub is checked against the site rules; rerolled layouts reuse the same
        // start and are not checked again.
        if (stub.isEmpty() || !isSiteSuitable(context, stub.get().position())) {
            return Optional.empty();
        }

        GenerationStub s = stub.get();
        return Optional.of(new GenerationStub(s.position(), Either.left(builder -> {
            /*
             * Roll up to ATTEMPTS layouts and judge each with CryptPlacementRules, keeping the best
             * outcome and stopping at the first one that satisfies the rules.
             */
            List<StructurePiece> best = null;
            CryptPlacementRules.Outcome bestOutcome = CryptPlacementRules.Outcome.NONE;
            int attempts = 0;

            for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
                // Attempt 0 reuses the stub already checked, so its layout matches the one the
                // site check accepted.
                Optional<GenerationStub> retry = attempt == 0
                        ? Optional.of(s)
                        : JigsawPlacement.addPieces(
                        retryContext(context, attempt), this.startPool, Optional.empty(),
                        this.maxDepth, start, false, Optional.empty(),
                        this.maxDistanceFromCenter, PoolAliasLookup.EMPTY, DimensionPadding.ZERO,
                        LiquidSettings.IGNORE_WATERLOGGING);
                if (retry.isEmpty()) {
                    // The first attempt is the stub already checked; a failed reroll is skipped.
                    continue;
                }
                attempts++;
                StructurePiecesBuilder temp = new StructurePiecesBuilder();
                CryptPlacementRules.Outcome outcome;
                // beginMain must always be paired with end(); the finally block closes the rules
                // state even if piece generation throws.
                CryptPlacementRules.beginMain(chunkPos, this.maxDepth, context.heightAccessor().getMinBuildHeight());
                try {
                    retry.get().generator().ifLeft(gen -> gen.accept(temp));
                } finally {
                    outcome = CryptPlacementRules.end();
                }
                // The first layout generated always becomes best; later ones replace it only if
                // strictly better for MAIN.
                if (best == null || outcome.betterThan(bestOutcome, CryptPlacementRules.Kind.MAIN)) {
                    // Each attempt builds into its own throwaway builder; only the pieces of the
                    // kept layout are taken.
                    best = ((StructurePiecesBuilderAccessor) temp).goety$pieces();
                    bestOutcome = outcome;
                }
                if (outcome.satisfies(CryptPlacementRules.Kind.MAIN)) {
                    break;
                }
            }

            if (best == null) {
                return;
            }

            // Shift the whole layout so the lowest door block of the surface piece sits on the ocean floor.
            int lift = doorLift(context, best);
            if (lift != 0) {
                for (StructurePiece piece : best) {
                    piece.move(0, lift, 0);
                }
            }
            // Open the exits on the final layout, then close the doors that stayed open.
            CryptExits.openExits(best, context.structureTemplateManager(), context.seed());
            CryptExits.closeOpenDoors(best, context.structureTemplateManager(),
                    context.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL), context.seed());

            // Pieces reach the real builder only after the shift and the door changes.
            for (StructurePiece piece : best) {
                builder.addPiece(piece);
            }
            // openDoors is run again only to build this log line, so the extra cost exists only
            // with debug enabled.
            if (LOGGER.isDebugEnabled()) {
                StringBuilder doors = new StringBuilder();
                for (WindShrinePlans.Door door : CryptExits.openDoors(best, context.structureTemplateManager(), context.seed())) {
                    doors.append(' ').append(door.target().toShortString()).append('>').append(door.facing());
                }
                LOGGER.debug("Crypt in chunk {} at {}: {} pieces after {} attempt(s), open doors:{}",
                        chunkPos, s.position().toShortString(), best.size(), attempts, doors);
            }
        })));
    }

    /**
     * The JigsawPlacement context for reroll {@code attempt}: the same chunk, with the seed offset by
     * {@code attempt * 7919}. Attempt 0 is the seed the stub came from.
     */
    static GenerationContext retryContext(GenerationContext context, int attempt) {
        // Only the seed changes. For example, attempt 3 adds 23757. The long multiplier keeps the
        // product in long arithmetic.
        return new GenerationContext(
                context.registryAccess(), context.chunkGenerator(), context.biomeSource(),
                context.randomState(), context.structureTemplateManager(),
                context.seed() + attempt * 7919L, context.chunkPos(), context.heightAccessor(),
                context.validBiome());
    }

    /**
     * How far to shift the placed layout: the ocean floor height under the lowest shade stone block of
     * the first surface piece, minus that block's height. Returns 0 when there is no surface piece or
     * it has no such block.
     */
    private static int doorLift(GenerationContext context, List<StructurePiece> pieces) {
        // Only the first surface piece counts; the method returns once it is found, even when that
        // piece has no shade stone.
        for (StructurePiece piece : pieces) {
            if (piece instanceof PoolElementStructurePiece pool && CryptMound.isSurfacePiece(piece)) {
                List<BlockPos> door = CryptShell.templateBlocks(pool, context.structureTemplateManager(), ModBlocks.SHADE_STONE_BLOCK.get());
                if (door.isEmpty()) {
                    return 0;
                }
                // On equal heights, the earliest block in the list is kept.
                BlockPos lowest = door.get(0);
                for (BlockPos pos : door) {
                    if (pos.getY() < lowest.getY()) {
                        lowest = pos;
                    }
                }
                int ground = context.chunkGenerator().getBaseHeight(
                        lowest.getX(), lowest.getZ(), Heightmap.Types.OCEAN_FLOOR_WG,
                        context.heightAccessor(), context.randomState());
                // A positive result raises the layout and a negative one lowers it. For example,
                // ground 62 with the lowest door at 58 gives +4.
                return ground - lowest.getY();
            }
        }
        return 0;
    }

    private int groundAround(GenerationContext context, ChunkPos chunkPos) {
        // This samples a single column, at the chunk's minimum corner.
        return context.chunkGenerator().getBaseHeight(
                chunkPos.getMinBlockX(),
                chunkPos.getMinBlockZ(),
                Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(),
                context.randomState()
        );
    }

    private boolean isSiteSuitable(GenerationContext context, BlockPos center) {
        int surface = context.chunkGenerator().getFirstFreeHeight(
                center.getX(),
                center.getZ(),
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState()
        );
        int floor = context.chunkGenerator().getFirstFreeHeight(
                center.getX(),
                center.getZ(),
                Heightmap.Types.OCEAN_FLOOR_WG,
                context.heightAccessor(),
                context.randomState()
        );
        // WORLD_SURFACE_WG counts fluids and OCEAN_FLOOR_WG does not, so a difference above 1
        // means more than one block of fluid over the floor. The floor must lie within
        // minSurface..maxSurface inclusive, which is 60..65 by default.
        if (surface - floor > 1 || floor < this.minSurface || floor > this.maxSurface) {
            return false;
        }

        // These locals shadow the fields: they track the lowest and highest world surface seen,
        // and they start from the center sample.
        int minSurface = surface;
        int maxSurface = surface;
        // The eight samples sit at ±SAMPLE_RADIUS on x and z, diagonals included. For example,
        // heights from 64 to 72 give a spread of 8, which passes the default maxSlope of 10.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                int height = context.chunkGenerator().getFirstFreeHeight(
                        center.getX() + dx * SAMPLE_RADIUS,
                        center.getZ() + dz * SAMPLE_RADIUS,
                        Heightmap.Types.WORLD_SURFACE_WG,
                        context.heightAccessor(),
                        context.randomState()
                );
                minSurface = Math.min(minSurface, height);
                maxSurface = Math.max(maxSurface, height);
            }
        }
        return maxSurface - minSurface <= this.maxSlope;
    }

    @Override
    public StructureType<?> type() {
        return WelnerioStructureTypes.CRYPT.get();
    }
}
