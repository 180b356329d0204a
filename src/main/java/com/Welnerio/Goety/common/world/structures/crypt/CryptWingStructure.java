/*
 * Places one wing of a crypt, as a jigsaw structure grown from a door of a crypt plan found near
 * the chunk being generated. It first finds the plan and door, derives the rotation and start
 * position, and gives up if the first corridor's box would hit the plan's obstacles or another
 * door's landing zone. The returned stub's generator then grows the wing again into scratch
 * builders, scores each try with CryptPlacementRules, and places only the best one after opening
 * exits and closing open doors. CryptPlacementRules is driven through paired calls,
 * forceRotation/clearForcedRotation and beginWing/end, that always sit around a placement or a
 * generation step.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import com.Welnerio.Goety.common.world.structures.WelnerioStructureTypes;
import com.Welnerio.Goety.common.world.structures.WindShrinePlans;
import com.Welnerio.Goety.mixin.StructurePiecesBuilderAccessor;
import com.mojang.datafixers.util.Either;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.slf4j.Logger;

/**
 * One wing of a crypt: a jigsaw structure grown from the target of one of the
 * crypt's doors, along that door's facing.
 *
 * <p>The growth is retried until it satisfies the placement rules of its
 * {@code kind}; the best attempt is kept.
 */
public class CryptWingStructure extends Structure {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The shared corridor exit pool, {@code crypt/corridor_exits}. */
    private static final ResourceKey<StructureTemplatePool> CORRIDOR_EXITS = ResourceKey.create(
            Registries.TEMPLATE_POOL, ResourceLocation.fromNamespaceAndPath("goety", "crypt/corridor_exits"));

    /** Which contract a wing's halls must keep; see {@link CryptPlacementRules.Kind}. */
    public enum Kind implements StringRepresentable {
        /**
         * Each constant pairs its serialized name with the rules kind used to score growth
         * attempts; STAIRS and DEEP decode normally, but findGenerationPoint returns empty for
         * them.
         */
        STAIRS("stairs", CryptPlacementRules.Kind.STAIRS),
        BOSS("boss", CryptPlacementRules.Kind.BOSS),
        VAULT("vault", CryptPlacementRules.Kind.VAULT),
        DEEP("deep", CryptPlacementRules.Kind.DEEP);

        /**
         * Built from getSerializedName, so data files spell the kind in lowercase, such as "boss".
         */
        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        private final String name;
        public final CryptPlacementRules.Kind rules;

        Kind(String name, CryptPlacementRules.Kind rules) {
            this.name = name;
            this.rules = rules;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Out-of-range values fail decoding: size 0–30, max distance 1–256, level 1–2, door 0–3,
     * search_chunks 1–32 (12 when absent); terminal and exit_pool may be left out.
     */
    public static final MapCodec<CryptWingStructure> CODEC = RecordCodecBuilder.mapCodec(inst -> inst
            .group(settingsCodec(inst), StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
                    ResourceLocation.CODEC.fieldOf("start_jigsaw_name").forGetter(s -> s.startJigsawName),
                    Codec.intRange(0, 30).fieldOf("size").forGetter(s -> s.maxDepth),
                    Codec.intRange(1, 256).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
                    Codec.intRange(1, 2).fieldOf("level").forGetter(s -> s.level),
                    Codec.intRange(0, 3).fieldOf("door").forGetter(s -> s.door),
                    Kind.CODEC.fieldOf("kind").forGetter(s -> s.kind),
                    Codec.intRange(1, 32).optionalFieldOf("search_chunks", 12)
                            .forGetter(s -> s.searchChunks),
                    Codec.STRING.optionalFieldOf("terminal").forGetter(s -> s.terminal),
                    ResourceLocation.CODEC.optionalFieldOf("exit_pool").forGetter(s -> s.exitPool))
            .apply(inst, CryptWingStructure::new));

    public final Holder<StructureTemplatePool> startPool;
    public final ResourceLocation startJigsawName;
    public final int maxDepth;
    public final int maxDistanceFromCenter;
    public final int level;
    public final int door;
    public final Kind kind;
    public final int searchChunks;
    /**
     * When present, the wing gets TERMINAL_ATTEMPTS tries instead of CryptStructure.ATTEMPTS, and
     * the string goes to beginWing; when absent, beginWing gets null.
     */
    public final Optional<String> terminal;
    /** Growth attempts made when the wing must reach a terminal piece. */
    private static final int TERMINAL_ATTEMPTS = 48;
    /** Pool used in place of {@code crypt/corridor_exits} while this wing grows. */
    public final Optional<ResourceLocation> exitPool;

    public CryptWingStructure(Structure.StructureSettings settings, Holder<StructureTemplatePool> startPool,
            ResourceLocation startJigsawName, int maxDepth, int maxDistanceFromCenter, int level, int door, Kind kind,
            int searchChunks, Optional<String> terminal, Optional<ResourceLocation> exitPool) {
        super(settings);
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.maxDepth = maxDepth;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.level = level;
        this.door = door;
        this.kind = kind;
        this.searchChunks = searchChunks;
        this.terminal = terminal;
        this.exitPool = exitPool;
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // Classic crypts generate no separate wings.
        if (CryptStructure.classic())
            return Optional.empty();
        // Stairs and deep wings are not placed by this structure.
        if (this.kind == Kind.STAIRS || this.kind == Kind.DEEP)
            return Optional.empty();
        var resolver = WindShrinePlans.Resolver.of(context);
        // An empty result means no plan with this level and door was found within searchChunks of
        // this chunk, so no wing is placed.
        var found = CryptPlans.withDoorIn(resolver, context.chunkPos(), this.level, this.door, this.searchChunks);
        if (found.isEmpty())
            return Optional.empty();
        var plan = found.get();
        // Assumes any plan returned by withDoorIn has this door on this level; otherwise this
        // throws.
        var door = plan.door(this.level, this.door).orElseThrow();
        // Grow away from the crypt, along the door's facing.
        var rotation = Rotation.NONE;
        // Picks the rotation that turns the template's north into the opposite of the door's
        // facing; for example, a door facing east needs NORTH to become WEST, which is
        // COUNTERCLOCKWISE_90. A vertical facing matches no rotation, so NONE stays.
        for (var candidate : Rotation.values())
            if (candidate.rotate(Direction.NORTH) == door.facing().getOpposite())
                rotation = candidate;
        // The wing starts one block above the door's target.
        var start = door.target().above();
        // The plan's own obstacles plus the landing zones of the level's other doors.
        List<BoundingBox> obstacles = new ArrayList<>(plan.obstaclesFor(this.level, this.door));
        for (int other = 0; other < CryptPlans.DOORS; other++) {
            if (other == this.door)
                continue;
            plan.door(this.level, other).ifPresent(d -> obstacles.add(CryptExits.landingZone(d.target(), d.facing())));
        }
        // A null box means no start jigsaw named startJigsawName was found, and it is treated the
        // same as an overlap.
        var startBox = startBox(this.startPool.value(), context.structureTemplateManager(), start, rotation);
        if (startBox == null || obstacles.stream().anyMatch(o -> o.intersects(startBox))) {
            LOGGER.debug("Crypt wing {} (level {}, door {}) skipped: its first corridor does not fit at {} of the crypt in chunk {}",
                    this.kind.getSerializedName(), this.level, this.door, door.target(), plan.chunk());
            return Optional.empty();
        }

        // Redirect the shared corridor exit pool to this wing's own exit pool.
        PoolAliasLookup aliases = PoolAliasLookup.EMPTY;
        if (this.exitPool.isPresent()) {
            var exits = ResourceKey.create(Registries.TEMPLATE_POOL, this.exitPool.get());
            // Only the corridor_exits key is redirected; every other pool key passes through
            // unchanged.
            aliases = key -> key.equals(CORRIDOR_EXITS) ? exits : key;
        }

        Optional<Structure.GenerationStub> first;
        // The rotation is cleared in finally, so an exception inside addPieces cannot leave it
        // forced for later placements.
        CryptPlacementRules.forceRotation(rotation);
        try {
            // Optional.empty() for the heightmap keeps the start at the door's height instead of
            // projecting it to the surface.
            first = JigsawPlacement.addPieces(context, this.startPool, Optional.of(this.startJigsawName), this.maxDepth, start,
                    false, Optional.empty(), this.maxDistanceFromCenter, aliases, DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
        } finally {
            CryptPlacementRules.clearForcedRotation();
        }
        // Only logged; mapping an empty Optional below returns empty, so no wing is generated.
        if (first.isEmpty()) {
            LOGGER.warn("Crypt wing {} (level {}, door {}) could not start at {} (facing {}) of the crypt in chunk {}",
                    this.kind.getSerializedName(), this.level, this.door, door.target(), door.facing(), plan.chunk());
        }
        // Label such as "wing boss 2/1" for kind, level and door, used by beginWing and the final
        // log.
        String label = "wing " + this.kind.getSerializedName() + " " + this.level + "/" + this.door;
        // Effectively final copies for the lambda, since rotation and aliases are reassigned
        // above.
        var startRotation = rotation;
        var placementAliases = aliases;
        // The stub keeps the first attempt's position even if a later attempt's pieces are the
        // ones placed.
        return first.map(stub -> new Structure.GenerationStub(stub.position(), Either.left(gen -> {
            // Grow into a scratch builder until an attempt satisfies the kind's
            // rules; later attempts regrow from a different seed. The best
            // attempt seen is the one that gets placed.
            List<StructurePiece> best = null;
            CryptPlacementRules.Outcome bestOutcome = CryptPlacementRules.Outcome.NONE;
            // Counts only attempts whose placement succeeded, while maxAttempts bounds every loop
            // pass.
            int attempts = 0, maxAttempts = this.terminal.isPresent() ? TERMINAL_ATTEMPTS : CryptStructure.ATTEMPTS;
            for (int attempt = 0; attempt < maxAttempts; attempt++) {
                Optional<Structure.GenerationStub> next;
                // The first attempt reuses the stub already computed above instead of placing
                // again.
                if (attempt == 0) {
                    next = Optional.of(stub);
                } else {
                    CryptPlacementRules.forceRotation(startRotation);
                    try {
                        next = JigsawPlacement.addPieces(CryptStructure.retryContext(context, attempt),
                                this.startPool, Optional.of(this.startJigsawName), this.maxDepth, start,
                                false, Optional.empty(), this.maxDistanceFromCenter, placementAliases,
                                DimensionPadding.ZERO, LiquidSettings.IGNORE_WATERLOGGING);
                    } finally {
                        CryptPlacementRules.clearForcedRotation();
                    }
                }
                // A failed regrow uses up one pass of the loop but is not counted in attempts.
                if (next.isEmpty())
                    continue;
                attempts++;
                // Pieces go into a throwaway builder, so rejected attempts never reach gen.
                var staged = new StructurePiecesBuilder();
                // Starts scoring for this attempt with the obstacles, kind rules, terminal, depth,
                // tower center, door facing, level and world floor; end() in finally closes it
                // even if the generator throws, and returns the outcome.
                CryptPlacementRules.beginWing(label, context.chunkPos(), obstacles, this.kind.rules,
                        this.terminal.orElse(null), this.maxDepth, plan.towerCenter(), door.facing(), this.level,
                        context.heightAccessor().getMinBuildHeight());
                CryptPlacementRules.Outcome outcome;
                try {
                    next.get().generator().ifLeft(generator -> generator.accept(staged));
                } finally {
                    outcome = CryptPlacementRules.end();
                }
                // The first successful attempt is always kept; later ones replace it only when
                // betterThan says so for this kind.
                if (best == null || outcome.betterThan(bestOutcome, this.kind.rules)) {
                    // Reads the builder's piece list through the mixin accessor.
                    best = ((StructurePiecesBuilderAccessor) staged).goety$pieces();
                    bestOutcome = outcome;
                }
                // Stops early once an attempt meets the kind's rules, otherwise tries every
                // remaining attempt.
                if (outcome.satisfies(this.kind.rules))
                    break;
            }
            // Null when every attempt failed to place, in which case the wing adds nothing.
            if (best == null)
                return;
            // Both passes change the chosen piece list using the world seed before any piece is
            // handed to gen.
            CryptExits.openExits(best, context.structureTemplateManager(), context.seed());
            CryptExits.closeOpenDoors(best, context.structureTemplateManager(),
                    context.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL), context.seed());
            for (var piece : best)
                gen.addPiece(piece);
            LOGGER.debug("Crypt {} in chunk {}: {} pieces after {} attempt(s), satisfied={}",
                    label, context.chunkPos(), best.size(), attempts,
                    bestOutcome.satisfies(this.kind.rules));
        })));
    }

    /**
     * The bounding box the first piece of the start pool would occupy when its
     * start jigsaw sits at {@code origin} with {@code rotation}, or {@code null}
     * if it cannot be determined.
     */
    private BoundingBox startBox(
            StructureTemplatePool pool, StructureTemplateManager templates,
            BlockPos origin, Rotation rotation) {
        // A fixed seed makes the shuffle, and so the chosen first template, the same on every
        // call.
        var pieces = pool.getShuffledTemplates(RandomSource.create(0L));
        if (pieces.isEmpty()) return null;
        var start = pieces.get(0);
        for (var jigsaw : start.getShuffledJigsawBlocks(templates, origin, rotation,
                RandomSource.create(0L))) {
            // Skips jigsaws without NBT and those whose name is not the start jigsaw's.
            if (jigsaw.nbt() == null)
                continue;
            if (!this.startJigsawName.toString().equals(jigsaw.nbt().getString("name")))
                continue;
            // Mirrors the jigsaw's offset around origin so the jigsaw lands on origin: with origin
            // (10,64,10) and jigsaw at (12,64,10), the piece is placed at (8,64,10).
            var shifted = origin.subtract(jigsaw.pos().subtract(origin));
            var box = start.getBoundingBox(templates, shifted, rotation);
            // Align the box vertically with the shifted position, accounting for the piece's ground level delta.
            return box.moved(0, shifted.getY() - (box.minY() + start.getGroundLevelDelta()), 0);
        }
        // Reached when no matching start jigsaw exists, or the pool is empty as returned above.
        return null;
    }

    @Override
    public StructureType<?> type() {
        return WelnerioStructureTypes.CRYPT_WING.get();
    }
}
