package com.Welnerio.Goety.common.world.structures;

import com.Welnerio.Goety.common.world.WelnerioWorldConfig;
import com.Welnerio.Goety.mixin.BlenderAccessor;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Feeds the terrain that nearby Wind Shrine plans will give a chunk into the noise blender and the
 * carvers, so the ground rises towards the shrine before the shrine itself is placed.
 *
 * <p>{@link #suppress}/{@link #resume} disable this on the current thread while the natural ground
 * under a plan is being sampled.
 */
public final class WindShrineBlend {
    public interface Blended {
        void goety$setShrineBlend(Area area);
    }

    /**
     * A per-thread nesting counter rather than a flag, so nested suppress calls work; every
     * suppress needs exactly one resume, as column() ensures with try/finally.
     */
    private static final ThreadLocal<int[]> SUPPRESSED = ThreadLocal.withInitial(() -> new int[1]);

    /**
     * Extra chunks searched for shrine plans beyond the shrine's own reach.
     */
    private static final int SEARCH_MARGIN_CHUNKS = 2;

    // Density added per block below the blended top.
    private static final double FILL_GRADIENT = 0.078125;

    // Blocks above the blended top that are still filled and settled.
    private static final int FILL_TOP_MARGIN = 8;

    // Cached answer for a column no plan reaches.
    private static final double[] NO_FILL = new double[0];

    private WindShrineBlend() {
    }

    /**
     * Disables the blend on this thread until the matching {@link #resume}.
     */
    public static void suppress() {
        SUPPRESSED.get()[0]++;
    }

    public static void resume() {
        SUPPRESSED.get()[0]--;
    }

    /**
     * A {@link Blender} carrying the shrine's terrain over this column range, or {@code original}
     * when no shrine plan reaches it, the classic shrine is configured, or the blend is suppressed.
     */
    public static Blender blender(Blender original, RandomState randomState, int minX, int minZ, int size) {
        Area area = area(randomState, minX, minZ, size);
        if (area == null) {
            return original;
        }
        // Blender.empty() is a shared instance, so marking it would leak this area into every
        // chunk; a fresh blender with empty maps is built instead. The cast needs every Blender to
        // implement Blended.
        Blender blender = original == Blender.empty()
                ? BlenderAccessor.goety$create(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>())
                : original;
        ((Blended) blender).goety$setShrineBlend(area);
        return blender;
    }

    // Land grid of the chunk currently being carved on this thread.
    private static final ThreadLocal<LandGrid> CARVING = new ThreadLocal<>();

    /**
     * Start answering {@link #protects} for the chunk about to be carved, against the same ground
     * the blend uses.
     */
    public static void beginCarving(RandomState randomState, ChunkPos chunkPos) {
        Area area = area(randomState, chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(), 16);
        // A null grid makes protects answer false for the whole chunk. beginCarving and endCarving
        // must pair, or a stale grid answers for the next chunk carved on this thread.
        CARVING.set(area == null ? null : new LandGrid(area, chunkPos));
    }

    public static void endCarving() {
        CARVING.remove();
    }

    /**
     * Whether a carver must leave this block alone because it lies within the shrine's blended
     * ground in the chunk being carved.
     */
    public static boolean protects(int x, int y, int z) {
        LandGrid grid = CARVING.get();
        return grid != null && grid.protects(x, y, z);
    }

    /**
     * Ground and top of the blend, sampled every {@link #CELL} blocks over a chunk and interpolated
     * in between.
     */
    private static final class LandGrid {
        private static final int CELL = 4;

        private final int minX, minZ;
        /**
         * Five samples per axis at offsets 0, 4, 8, 12 and 16; the last one lies in the next chunk
         * so the four cells of this chunk can be interpolated.
         */
        private final double[][] ground = new double[5][5];
        private final double[][] top = new double[5][5];

        LandGrid(Area area, ChunkPos chunkPos) {
            this.minX = chunkPos.getMinBlockX();
            this.minZ = chunkPos.getMinBlockZ();
            for (int i = 0; i <= CELL; i++) {
                for (int j = 0; j <= CELL; j++) {
                    double[] column = area.column(minX + i * CELL, minZ + j * CELL);
                    // NaN marks a corner no plan reaches; it spreads through the interpolation, so
                    // any cell touching it is left unprotected.
                    this.ground[i][j] = column.length == 0 ? Double.NaN : column[0];
                    this.top[i][j] = column.length == 0 ? Double.NaN : column[1];
                }
            }
        }

        boolean protects(int x, int y, int z) {
            double g = ground(x, z);
            double t = top(x, z);
            // Protected from the natural ground up to just above the blended top.
            return !Double.isNaN(g) && !Double.isNaN(t) && t > g + 0.5 && y >= g && y <= t + 2.0;
        }

        double ground(int x, int z) {
            return at(ground, x, z);
        }

        double top(int x, int z) {
            return at(top, x, z);
        }

        private double at(double[][] values, int x, int z) {
            int i = Math.floorDiv(x - minX, CELL);
            int j = Math.floorDiv(z - minZ, CELL);
            // Only x and z inside this chunk give cells 0 to 3. Example: x = minX + 6 gives i = 1,
            // tx = 0.5, halfway between the samples at offsets 4 and 8.
            if (i < 0 || j < 0 || i >= 4 || j >= 4) {
                return Double.NaN;
            }
            return lerp2(values, i, j, (x - minX - i * CELL) / (double) CELL, (z - minZ - j * CELL) / (double) CELL);
        }

        private static double lerp2(double[][] values, int i, int j, double tx, double tz) {
            double lo = values[i][j] + (values[i + 1][j] - values[i][j]) * tx;
            double hi = values[i][j + 1] + (values[i + 1][j + 1] - values[i][j + 1]) * tx;
            return lo + (hi - lo) * tz;
        }
    }

    /**
     * How far below dirt the settle pass still fills with dirt rather than stone.
     */
    private static final int SOIL_DEPTH = 3;

    private static final int LAND_TOP_MARGIN = 2;

    /**
     * Fills open space hanging below land in the shrine's blended columns, so the raised ground has
     * no floating overhangs. Does nothing outside a shrine's reach.
     */
    public static void settle(ChunkAccess chunk, RandomState randomState) {
        ChunkPos chunkPos = chunk.getPos();
        Area area = area(randomState, chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(), 16);
        if (area == null) {
            return;
        }
        LandGrid grid = new LandGrid(area, chunkPos);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean buried = false;
        for (int x = chunkPos.getMinBlockX(); x <= chunkPos.getMaxBlockX(); x++) {
            for (int z = chunkPos.getMinBlockZ(); z <= chunkPos.getMaxBlockZ(); z++) {
                double ground = grid.ground(x, z);
                double top = grid.top(x, z);
                if (Double.isNaN(ground) || Double.isNaN(top) || top <= ground + 0.5) {
                    continue;
                }
                // The scan runs from 8 blocks above the blended top down to just above the natural
                // ground, clamped to the build height.
                int highest = Math.min(chunk.getMaxBuildHeight() - 1, Mth.floor(top) + FILL_TOP_MARGIN);
                int lowest = Math.max(chunk.getMinBuildHeight(), Mth.floor(ground) + 1);
                int roof = Integer.MIN_VALUE;
                boolean dirt = false;
                // Walking downward, roof keeps the lowest land seen so far; leaves, logs and other
                // non-land solids neither set it nor get filled.
                for (int y = highest; y >= lowest; y--) {
                    BlockState state = chunk.getBlockState(pos.set(x, y, z));
                    boolean open = state.isAir()
                            || state.getFluidState().is(FluidTags.WATER) && state.getFluidState().isSource();
                    if (!open) {
                        if (isLand(state)) {
                            roof = y;
                            dirt = state.is(BlockTags.DIRT);
                        }
                        continue;
                    }
                    // Open space below land found higher up is filled: dirt close under dirt,
                    // stone otherwise.
                    if (roof != Integer.MIN_VALUE) {
                        // roof is not moved by a fill, so depth counts from the original land.
                        // Example: under dirt at y 70, y 69 to 67 become dirt and y 66 and below
                        // stone.
                        chunk.setBlockState(pos, dirt && roof - y <= SOIL_DEPTH
                                ? Blocks.DIRT.defaultBlockState()
                                : Blocks.STONE.defaultBlockState(), false);
                        buried = true;
                    }
                }
            }
        }
        // Heightmaps are only rebuilt when a block was actually placed.
        if (buried) {
            StructureTerrain.refreshHeightmaps(chunk);
        }
    }

    /**
     * Solid, non-flammable blocks other than leaves and logs count as land.
     */
    private static boolean isLand(BlockState state) {
        return state.blocksMotion() && !state.ignitedByLava()
                && !state.is(BlockTags.LEAVES)
                && !state.is(BlockTags.LOGS);
    }

    /**
     * The shrine plans reaching a region, with each column's natural ground and blended top cached
     * as {@code {ground, top}}, or empty where no plan reaches. Lookups are synchronized because
     * chunks may generate on several threads.
     */
    public static final class Area {
        private final List<WindShrinePlans.Plan> plans;
        private final ChunkGenerator generator;
        private final LevelHeightAccessor heights;
        private final RandomState randomState;
        private final Long2ObjectOpenHashMap<double[]> columns = new Long2ObjectOpenHashMap<>();

        Area(List<WindShrinePlans.Plan> plans, ChunkGenerator generator,
                LevelHeightAccessor heights, RandomState randomState) {
            this.plans = plans;
            this.generator = generator;
            this.heights = heights;
            this.randomState = randomState;
        }

        /**
         * Raises the density between the natural ground and a little above the blended top, so the
         * noise builds up the shrine's hill.
         */
        public double fill(int x, int y, int z, double density) {
            double[] column = column(x, z);
            // Density is touched only where the blend raises the column by more than half a block,
            // for y in (ground, top + 8].
            if (column.length == 0 || column[1] <= column[0] + 0.5
                    || y <= column[0] || y > column[1] + FILL_TOP_MARGIN) {
                return density;
            }
            double above = column[1] - y;
            // Below the top the floor rises by 0.3125 per block: 4 blocks down gives 1.25. Above
            // it the floor is negative, -0.625 at 8 blocks up, so only very open space there is
            // raised.
            return Math.max(density, above * FILL_GRADIENT * (above > 0.0 ? 4.0 : 1.0));
        }

        synchronized double[] column(int x, int z) {
            long key = ChunkPos.asLong(x, z);
            double[] column = columns.get(key);
            if (column != null) {
                return column;
            }
            // Unreached columns share the empty NO_FILL array, which callers test with length 0.
            column = NO_FILL;
            int ground = Integer.MIN_VALUE;
            double top = Double.NEGATIVE_INFINITY;
            for (WindShrinePlans.Plan plan : plans) {
                double[] foot = WindShrineTerrain.foot(plan, x, z);
                if (foot == null) {
                    continue;
                }
                // The natural ground is sampled once per column, and only when some plan reaches
                // it. Suppression keeps getBaseHeight from seeing this blend, so the result is
                // unraised terrain.
                if (ground == Integer.MIN_VALUE) {
                    WindShrineBlend.suppress();
                    try {
                        ground = generator.getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, heights, randomState) - 1;
                    } finally {
                        WindShrineBlend.resume();
                    }
                }
                // foot holds a weight and a target height. Example: ground 64, foot {0.5, 100}
                // gives top 82. A target below the ground adds nothing, and the highest plan wins.
                top = Math.max(top, ground + foot[0] * Math.max(0.0, foot[1] - ground));
            }
            if (ground != Integer.MIN_VALUE) {
                // The top never lies below the ground.
                column = new double[] {ground, Math.max(ground, top)};
            }
            columns.put(key, column);
            return column;
        }
    }

    @Nullable
    private static Area area(RandomState randomState, int minX, int minZ, int size) {
        // Suppression also stops the sampling inside column() from reentering here.
        if (SUPPRESSED.get()[0] > 0 || WelnerioWorldConfig.classicWindShrine()) {
            return null;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return null;
        }
        // The level whose chunk source uses this RandomState.
        ServerLevel level = null;
        // The level is matched by RandomState identity; a RandomState owned by no loaded level
        // yields no area.
        for (ServerLevel candidate : server.getAllLevels()) {
            if (candidate.getChunkSource().randomState() == randomState) {
                level = candidate;
                break;
            }
        }
        if (level == null) {
            return null;
        }
        ChunkGeneratorStructureState state = level.getChunkSource().getGeneratorState();
        if (!WindShrinePlans.possibleIn(state)) {
            return null;
        }
        var shrine = WindShrinePlans.shrine(server.registryAccess());
        if (shrine.isEmpty()) {
            return null;
        }
        ChunkGenerator generator = level.getChunkSource().getGenerator();
        WindShrinePlans.Resolver resolver = new WindShrinePlans.Resolver(server.registryAccess(),
                generator, randomState, server.getStructureManager(), level.getSeed(), level);
        int maxX = minX + size - 1;
        int maxZ = minZ + size - 1;
        // Search radius in chunks. Example: a total reach of 320 blocks gives 20 + 2 = 22 chunks.
        int searchChunks = Math.floorDiv(shrine.get().maxDistanceFromCenter + shrine.get().slopeRadius + 160
                + WindShrineTerrain.FOOT_BLEND_MAX, 16) + SEARCH_MARGIN_CHUNKS;
        // Chunk holding the region's centre: (minX + maxX) / 2 / 16. For minX 0 and size 16 this
        // is chunk 0.
        ChunkPos around = new ChunkPos(
                Math.floorDiv(minX + maxX, 32), Math.floorDiv(minZ + maxZ, 32));
        List<WindShrinePlans.Plan> plans = new ArrayList<>();
        for (ChunkPos candidate : WindShrinePlans.candidates(resolver.registryAccess(),
                resolver.seed(), around, searchChunks, state)) {
            var plan = WindShrinePlans.plan(resolver, candidate);
            if (!plan.isEmpty() && plan.get().touches(minX, minZ, maxX, maxZ, WindShrineTerrain.footReach(plan.get()))) {
                plans.add(plan.get());
            }
        }
        // A new Area, and so a new column cache, is built on every call.
        return plans.isEmpty() ? null : new Area(plans, generator, level, randomState);
    }
}
