package com.Welnerio.Goety.common.world.structures.crypt;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Welnerio.Goety.common.world.structures.StructureTerrain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Natural earth around the crypt's surface piece: the earth in the template is spread into a mound
 * that slopes down to the surrounding ground, and a walk is cut or filled in front of the door.
 *
 * The slope is not a perfect cone: its falloff is warped by seeded noise and two octaves of noise
 * add small bumps on top. Ground that is already higher than the slope is never lowered, except
 * along the walk and its banks.
 */
public final class CryptMound {
    public static final String SURFACE_PIECE = "crypt/entrance_upper";

    /** True for the surface jigsaw element of the crypt. */
    public static boolean isSurfacePiece(StructurePiece piece) {
        // Matches any element whose string form contains the surface piece's path.
        return piece instanceof PoolElementStructurePiece pool
                && pool.getElement().toString().contains(SURFACE_PIECE);
    }

    /** Height of the ground level above the bottom of the surface piece. */
    public static final int GROUND_OFFSET = 30;

    /** How far around the piece the mound may reach horizontally. */
    private static final int SPREAD = 22;

    /** Drop in height per block of horizontal distance from the mound's earth. */
    private static final double SLOPE = 0.55;

    /** Strength of the noise that warps the falloff distance. */
    private static final double WARP = 3.5;
    /** Strength of the bumps added on top of the slope. */
    private static final double BUMPS = 1.3;

    /** Length of the walk leading out from the door. */
    private static final int DOOR_PATH = 14;
    /** Number of steps past the door that stay flat at the door floor. */
    private static final int DOOR_LANDING = 3;

    /** Half-width of the banks on each side of the walk. */
    private static final int BANK = 4;

    private static final Set<Block> EARTH = Set.of(Blocks.DIRT, Blocks.COARSE_DIRT, Blocks.ROOTED_DIRT,
            Blocks.GRASS_BLOCK, Blocks.PODZOL);
    private static final float COVER_CHANCE = 0.55F;
    private static final float GRASS_CHANCE = 0.2F;

    private CryptMound() {}

    /**
     * The natural ground heights of one chunk, captured by {@link #remember} before the structure is
     * placed. Kept per worker thread.
     */
    private record Natural(int chunkX, int chunkZ, int[] tops) {}

    private static final ThreadLocal<Natural> NATURAL = new ThreadLocal<>();
    private static final ThreadLocal<boolean[]> GROWN = ThreadLocal.withInitial(() -> new boolean[1]);

    /** Runs {@link #apply} at most once per {@link #remember} call on this thread. */
    public static void growOnce(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // A one-element array gives each thread a mutable flag without replacing the ThreadLocal
        // value.
        boolean[] grown = GROWN.get();
        if (!grown[0]) {
            grown[0] = true;
            apply(level, chunk, structureManager);
        }
    }

    public static void remember(ChunkAccess chunk) {
        // Resetting the flag lets growOnce run apply once for this capture.
        GROWN.get()[0] = false;
        int[] tops = new int[16 * 16];
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                // The heightmap gives the y above the top block, so − 1 stores that top block's y.
                // The index (lx << 4) | lz matches the lookup in naturalTop.
                tops[(lx << 4) | lz] = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, lx, lz) - 1;
            }
        }
        NATURAL.set(new Natural(chunk.getPos().x, chunk.getPos().z, tops));
    }

    /** The remembered natural top of a column, or the fallback for columns outside the remembered chunk. */
    private static int naturalTop(int x, int z, int fallback) {
        Natural cached = NATURAL.get();
        // x >> 4 floors, so negative coordinates map to the right chunk. No capture on this
        // thread, or a different chunk, gives the fallback.
        if (cached == null || x >> 4 != cached.chunkX() || z >> 4 != cached.chunkZ()) return fallback;
        return cached.tops()[((x & 15) << 4) | (z & 15)];
    }

    /** The top block, the block under it, and an optional cover (such as snow) placed on top. */
    private record Surface(BlockState top, BlockState filler, BlockState cover) {}

    /**
     * What the surface piece's template says about the mound and the door.
     */
    private record Dome(
            BoundingBox box, int ground,
            Map<Long, Integer> heights,     // highest template earth per column
            Set<Long> keptAir,              // template air at or above the ground level
            Set<Long> voids,                // template structure-void cells
            Map<Long, Integer> path,        // walk column → steps from the door
            Map<Long, Integer> banks,       // column → distance*1000+step: the walk's banks
            int doorFloor                   // the y the walk arrives at
    ) {
        static long column(int x, int z) {
            // Packs x into the high 32 bits and z into the low 32; the mask keeps a negative z
            // from sign-extending over x. For example, x = -1, z = 5 gives 0xFFFFFFFF00000005.
            // hillTarget unpacks it with (int) (key >> 32) and (int) key.
            return ((long) x << 32) | (z & 0xFFFFFFFFL);
        }
    }

    /**
     * Shape the terrain around each crypt surface piece that reaches into this chunk.
     */
    public static void apply(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // In classic mode the terrain is left untouched.
        if (CryptStructure.classic()) return;
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        ChunkPos chunkPos = chunk.getPos();
        List<StructureStart> starts = structureManager.startsForStructure(chunkPos, structure -> {
            ResourceLocation id = registry.getKey(structure);
            return id != null && id.equals(CryptPlans.ID);
        });
        if (starts.isEmpty()) return;

        BoundingBox chunkBox = new BoundingBox(
                chunkPos.getMinBlockX(), chunk.getMinBuildHeight(), chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX(), chunk.getMaxBuildHeight() - 1, chunkPos.getMaxBlockZ());
        StructureTemplateManager templates = level.getLevel().getStructureManager();
        boolean shaped = false;
        for (StructureStart start : starts) {
            for (StructurePiece piece : start.getPieces()) {
                if (!(piece instanceof PoolElementStructurePiece pool) || !isSurfacePiece(piece)) continue;
                BoundingBox box = piece.getBoundingBox();
                // The mound reaches at most SPREAD out from the piece.
                if (!box.inflatedBy(SPREAD).intersects(chunkBox)) continue;
                Dome dome = read(pool, templates);
                if (dome == null) continue;
                grow(level, dome, chunkBox);
                shaped = true;
            }
        }
        // Heightmaps are refreshed only when at least one piece was shaped.
        if (shaped) StructureTerrain.refreshHeightmaps(chunk);
    }

    /** The highest y the mound's columns are scanned from. */
    private static int ceiling(Dome dome) {
        return dome.box().maxY() + SPREAD;
    }

    private static Dome read(PoolElementStructurePiece piece, StructureTemplateManager templates) {
        BoundingBox box = piece.getBoundingBox();
        int ground = box.minY() + GROUND_OFFSET;

        // Highest template earth per column, ignoring earth well below the ground level.
        Map<Long, Integer> heights = new HashMap<>();
        for (Block earth : EARTH) {
            for (BlockPos at : CryptShell.templateBlocks(piece, templates, earth)) {
                // Earth more than two blocks below the ground level does not raise the mound.
                if (at.getY() < ground - 2) continue;
                heights.merge(Dome.column(at.getX(), at.getZ()), at.getY(), Math::max);
            }
        }
        // A template without earth near the ground level gives no dome, and apply skips the piece.
        if (heights.isEmpty()) return null;

        Set<Long> voids = new HashSet<>();
        for (BlockPos cell : CryptShell.templateBlocks(piece, templates, Blocks.STRUCTURE_VOID)) {
            voids.add(cell.asLong());
        }
        Set<Long> keptAir = new HashSet<>();
        for (BlockPos cell : CryptShell.templateBlocks(piece, templates, Blocks.AIR)) {
            // Only air at or above the ground level counts.
            if (cell.getY() >= ground) keptAir.add(cell.asLong());
        }

        Map<Long, Integer> path = new HashMap<>();
        Map<Long, Integer> banks = new HashMap<>();
        // The door is marked by shade stone blocks in the template.
        int doorFloor = ground;
        List<BlockPos> door = CryptShell.templateBlocks(piece, templates, ModBlocks.SHADE_STONE_BLOCK.get());
        if (!door.isEmpty()) {
            // Outward runs away from the piece's centre.
            double toeX = 0, toeZ = 0;
            int toeBottom = Integer.MAX_VALUE;
            for (BlockPos cell : door) {
                toeX += cell.getX();
                toeZ += cell.getZ();
                toeBottom = Math.min(toeBottom, cell.getY());
            }
            toeX /= door.size();
            toeZ /= door.size();
            BlockPos centre = box.getCenter();
            double runX = toeX - centre.getX();
            double runZ = toeZ - centre.getZ();
            // Ties go to EAST or SOUTH because both comparisons use >=.
            Direction out = Math.abs(runX) >= Math.abs(runZ)
                    ? (runX >= 0 ? Direction.EAST : Direction.WEST)
                    : (runZ >= 0 ? Direction.SOUTH : Direction.NORTH);
            // One block under the lowest door block.
            doorFloor = toeBottom - 1;

            for (BlockPos cell : door) {
                for (int step = 1; step <= DOOR_PATH; step++) {
                    BlockPos on = cell.relative(out, step);
                    // When several door cells project onto the same column, the smallest step
                    // wins, so the landing keeps its flat run.
                    path.merge(Dome.column(on.getX(), on.getZ()), step, Math::min);
                }
            }
            // The banks: both sides of the walk, out to BANK blocks, only where the walk itself is not.
            Direction side = out.getClockWise();
            for (BlockPos cell : door) {
                for (int step = 1; step <= DOOR_PATH; step++) {
                    for (int across = 1; across <= BANK; across++) {
                        for (int dir = -1; dir <= 1; dir += 2) {
                            BlockPos at = cell.relative(out, step).relative(side, dir * across);
                            long column = Dome.column(at.getX(), at.getZ());
                            // The walk map is complete before this loop runs, so a column never
                            // ends up in both the walk and the banks.
                            if (!path.containsKey(column)) {
                                // Encoded as across * 1000 + step, so taking the minimum prefers
                                // the nearest bank first and then the earlier step. This relies on
                                // DOOR_PATH staying below 1000. For example, across 2 at step 5
                                // gives 2005, which grow decodes as heading 5 with a cap of
                                // pathTarget(5) + 4.
                                banks.merge(column, across * 1000 + step, Math::min);
                            }
                        }
                    }
                }
            }
        }

        return new Dome(box, ground, heights, keptAir, voids, path, banks, doorFloor);
    }

    /**
     * Fill below the target height, cut above it along the walk and banks, then dress the surface.
     */
    private static void grow(WorldGenLevel level, Dome dome, BoundingBox chunkBox) {
        long seed = level.getSeed();

        BoundingBox reach = dome.box().inflatedBy(SPREAD);
        int minX = Math.max(reach.minX(), chunkBox.minX());
        int maxX = Math.min(reach.maxX(), chunkBox.maxX());
        int minZ = Math.max(reach.minZ(), chunkBox.minZ());
        int maxZ = Math.min(reach.maxZ(), chunkBox.maxZ());
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();

        // First pass: read surfaces, solid tops and target heights before anything is written.
        Surface[][] surfaces = new Surface[maxX - minX + 1][maxZ - minZ + 1];
        int[][] solidTops = new int[maxX - minX + 1][maxZ - minZ + 1];
        int[][] targets = new int[maxX - minX + 1][maxZ - minZ + 1];
        Surface prevailing = prevailing(level, dome.box(), ceiling(dome));

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int solid = solidTop(level, x, z, ceiling(dome));
                // True only when the column lies inside the piece's footprint and the ground level
                // lies within the piece's height.
                boolean underCrypt = dome.box().isInside(x, dome.ground(), z);
                // Inside the piece, use the ground as it was before the structure was placed.
                int natural = underCrypt ? naturalTop(x, z, solid) : solid;
                surfaces[x - minX][z - minZ] = sample(level, dome.box(), x, z, ceiling(dome), prevailing);
                solidTops[x - minX][z - minZ] = solid;

                Integer along = dome.path().get(Dome.column(x, z));
                Integer across = dome.banks().get(Dome.column(x, z));
                int target;
                if (along != null) {
                    target = pathTarget(dome, along, natural);
                } else {
                    // hillTarget returns Integer.MIN_VALUE when no earth is in range, so the max
                    // falls back to the natural top. Outside the walk and banks a column is
                    // therefore never lowered.
                    target = Math.max(hillTarget(seed, dome, x, z), natural);
                    // Banks are held down to the walk's height, rising two blocks per block away from it.
                    if (across != null) {
                        int heading = across % 1000;
                        // The cap rises two blocks per block of distance from the walk. For
                        // example, across 1 gives the walk height + 2 and across 3 gives + 6.
                        int cap = pathTarget(dome, heading, natural) + 2 * (across / 1000);
                        target = Math.min(target, cap);
                    }
                }
                targets[x - minX][z - minZ] = target;
            }
        }

        // Second pass: rewrite the ground now that every column's target is known.
        for (int x = minX; x <= maxX; x++) {
        for (int z = minZ; z <= maxZ; z++) {
            Surface surface = surfaces[x - minX][z - minZ];
            int solidTop = solidTops[x - minX][z - minZ];
            int target = targets[x - minX][z - minZ];
            boolean flat = dome.path().containsKey(Dome.column(x, z));

            if (target > solidTop) {
                // Fill with dirt up to the target.
                for (int y = solidTop + 1; y <= target; y++) {
                    // Template air that rests on the crypt's own blocks is left open.
                    if (dome.keptAir().contains(BlockPos.asLong(x, y, z)) && restsOnCrypt(level, x, y, z, at)) {
                        break;
                    }
                    BlockState there = level.getBlockState(at.set(x, y, z));
                    if (!there.isAir() && !there.canBeReplaced()
                            && !(there.getBlock() instanceof BushBlock)
                            && !there.is(BlockTags.ICE)) {
                        // The fill also stops at the first block that is neither replaceable, a
                        // bush nor ice, and never writes above it.
                        break;
                    }
                    // Flag 2 sends the change to clients without neighbour updates.
                    level.setBlock(at, Blocks.DIRT.defaultBlockState(), 2);
                }
            } else if ((flat || dome.banks().containsKey(Dome.column(x, z))) && target < solidTop) {
                // Cut the walk and its banks down to the target.
                boolean underneath = dome.box().isInside(x, dome.ground(), z);
                int shellTop = ceiling(dome);
                // The cut scans from the ceiling down to one above the target. Inside the piece
                // only template structure-void cells are cleared, so the crypt's own blocks stay
                // standing.
                for (int y = shellTop; y > target; y--) {
                    // Inside the piece, only clear cells that are structure voids in the template.
                    BlockState freed = level.getBlockState(at.set(x, y, z));
                    if (!freed.isAir() && (!underneath || dome.voids().contains(BlockPos.asLong(x, y, z)))) {
                        level.setBlock(at, Blocks.AIR.defaultBlockState(), 2);
                    }
                }
                // Give the new floor the surface's top block if it is earth or stone.
                BlockState floor = level.getBlockState(at.set(x, target, z));
                if (EARTH.contains(floor.getBlock()) || floor.is(Blocks.STONE)) {
                    level.setBlock(at, surface.top(), 2);
                }
            }
            dress(level, dome, surface, x, z, seed, at);
        }
        }
    }

    /**
     * True when the first non-air block below the given position belongs to the goety namespace.
     */
    private static boolean restsOnCrypt(WorldGenLevel level, int x, int y, int z, BlockPos.MutableBlockPos at) {
        for (int below = y - 1; below > level.getMinBuildHeight(); below--) {
            BlockState state = level.getBlockState(at.set(x, below, z));
            if (!state.isAir()) {
                return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("goety");
            }
        }
        return false;
    }

    /**
     * The mound's height at a column: the highest template earth minus a noise-warped slope over the
     * distance to it, plus small noise bumps. {@link Integer#MIN_VALUE} when no earth is in range.
     */
    private static int hillTarget(long seed, Dome dome, int x, int z) {
        // The warp lies within ±WARP and shifts the distance used for the slope. Math.max(0, …)
        // below keeps a negative warp from lifting a column above its source earth.
        double warp = (noise(seed + 1327L, x, z, 9.0) * WARP);
        double best = Double.NEGATIVE_INFINITY;
        for (var earth : dome.heights().entrySet()) {
            int sx = (int) (earth.getKey() >> 32);
            int sz = (int) (long) earth.getKey();
            double reach = Math.sqrt((double) (sx - x) * (sx - x) + (double) (sz - z) * (sz - z));
            // Earth farther away than SPREAD + 3.5 = 25.5 blocks does not shape this column.
            if (reach > SPREAD + 3.5) continue;
            // For example, earth at y 70, a distance of 10 and no warp give 70 − 10 × 0.55 = 64.5.
            best = Math.max(best, earth.getValue() - Math.max(0, reach + warp) * SLOPE);
        }
        if (best == Double.NEGATIVE_INFINITY) return Integer.MIN_VALUE;
        // The weights 0.7 and 0.3 keep swell within [-1, 1], so the bumps add at most ±BUMPS
        // (±1.3) before rounding.
        double swell = noise(seed + 2731L, x, z, 5.0) * 0.7 + noise(seed + 4099L, x, z, 2.5) * 0.3;
        return (int) Math.round(best + swell * BUMPS);
    }

    /**
     * The walk's height: flat at the door floor for the landing, then blending linearly towards the
     * natural ground over the rest of the walk.
     */
    private static int pathTarget(Dome dome, int step, int naturalTop) {
        if (step <= DOOR_LANDING) return dome.doorFloor();
        // t runs from 0 just past the landing to 1 at the last step. For example, door floor 60,
        // natural top 66 and step 8 give t = 5/11 ≈ 0.45 and a height of 62.7, which rounds to 63.
        double t = (double) (step - DOOR_LANDING) / (DOOR_PATH - DOOR_LANDING);
        return (int) Math.round(Mth.lerp(t, dome.doorFloor(), naturalTop));
    }

    /**
     * Repaint the earth of a column with the surface's top and filler blocks and plant cover on top.
     * Exposed earth gets the top block, buried earth the filler.
     */
    private static void dress(WorldGenLevel level, Dome dome, Surface fallback, int x, int z,
                               long seed, BlockPos.MutableBlockPos at) {
        // -1 marks that no earth was found in the scanned range.
        int relaxTo = -1;
        int maxY = dome.box().maxY() + SPREAD;
        int minY = dome.ground() - SPREAD;
        // Scans from the piece top + SPREAD down to the ground − SPREAD. The first earth met
        // becomes the exposed top of the column.
        for (int y = maxY; y >= minY; y--) {
            if (EARTH.contains(level.getBlockState(at.set(x, y, z)).getBlock())) {
                relaxTo = y;
                break;
            }
        }
        if (relaxTo < 0) return;
        for (int y = relaxTo; y >= minY; y--) {
            BlockState column = level.getBlockState(at.set(x, y, z));
            if (!EARTH.contains(column.getBlock())) {
                // Below the ground level, stop at the first block that is not earth.
                if (y < dome.ground()) break;
                continue;
            }
            // The top is always exposed; other blocks are exposed when a horizontal neighbour is open.
            boolean exposed = (y == relaxTo);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (exposed) break;
                BlockState side = level.getBlockState(at.set(x + dir.getStepX(), y, z + dir.getStepZ()));
                exposed = side.isAir() || side.canBeReplaced()
                        || side.getBlock() instanceof BushBlock;
            }
            BlockState wanted = exposed ? fallback.top() : fallback.filler();
            // Writes only when the state differs, so unchanged columns cost no block update.
            if (!column.equals(wanted)) level.setBlock(at.set(x, y, z), wanted, 2);
        }

        // Cover on top, decided by a roll seeded from the position and the world seed.
        BlockPos over = new BlockPos(x, relaxTo + 1, z);
        if (!level.getBlockState(over).isAir()) return;
        // The remainder can be negative, so abs gives 0..999, which becomes a roll in [0, 0.999].
        // The same position and world seed always give the same roll.
        float roll = Math.abs((Mth.getSeed(x, relaxTo, z) ^ seed) % 1000) / 1000f;
        // Cover is placed only where it can survive. Short grass is placed only when there is no
        // cover and the top block is grass.
        if (fallback.cover() != null && fallback.cover().canSurvive(level, over)
                && roll < COVER_CHANCE) {
            level.setBlock(over, fallback.cover(), 2);
        } else if (fallback.cover() == null && fallback.top().is(
                Blocks.GRASS_BLOCK) && roll < GRASS_CHANCE) {
            level.setBlock(over, Blocks.SHORT_GRASS.defaultBlockState(), 2);
        }
    }

    /** The first solid block going down, skipping air, fluids, cover and ice. */
    private static int solidTop(WorldGenLevel level, int x, int z, int start) {
        int y = start;
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (; y > level.getMinBuildHeight(); y--) {
            BlockState here = level.getBlockState(at.set(x, y, z));
            if (!here.isAir() && here.getFluidState().isEmpty()
                    && !isCover(here) && !here.is(BlockTags.ICE)) return y;
        }
        // When no solid block is found, the result is the lowest scanned y, one above the minimum
        // build height.
        return y;
    }

    private static Surface sample(WorldGenLevel level, BoundingBox crypt, int x, int z, int start,
                                   Surface fallback) {
        // Columns in the piece's footprint take the prevailing surface whatever their height.
        boolean ownCrypt = crypt.minX() <= x && x <= crypt.maxX()
                && crypt.minZ() <= z && z <= crypt.maxZ();
        if (!ownCrypt) {
            Surface land = surfaceAt(level, x, z, start);
            return land != null ? land : fallback;
        }
        // Inside our own box: never read the structure's blocks back as terrain.
        return fallback;
    }

    /**
     * The most common surface on a ring around the piece, with snow cover when at least half of the
     * samples are snowed.
     */
    private static Surface prevailing(WorldGenLevel level, BoundingBox crypt, int start) {
        // Samples a ring three blocks outside the piece, every second block. The z loop starts at
        // minZ + 2 and stops before maxZ, so the corners already taken by the x loop are not
        // counted twice.
        BoundingBox reach = crypt.inflatedBy(3);
        Map<Block, Integer> votes = new HashMap<>();
        Map<Block, Surface> shades = new HashMap<>();
        int snowed = 0;
        int samples = 0;

        List<int[]> cells = new ArrayList<>();
        for (int x = reach.minX(); x <= reach.maxX(); x += 2) {
            cells.add(new int[]{x, reach.minZ()});
            cells.add(new int[]{x, reach.maxZ()});
        }
        for (int z = reach.minZ() + 2; z < reach.maxZ(); z += 2) {
            cells.add(new int[]{reach.minX(), z});
            cells.add(new int[]{reach.maxX(), z});
        }

        for (int[] cell : cells) {
            Surface type = surfaceAt(level, cell[0], cell[1], start);
            if (type == null) continue;
            samples++;
            votes.merge(type.top().getBlock(), 1, Integer::sum);
            shades.putIfAbsent(type.top().getBlock(), type);
            if (type.cover() != null && type.cover().is(Blocks.SNOW)) snowed++;
        }
        // Grass over dirt is used when no sample returned a surface.
        Surface winner = new Surface(Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(), null);
        int best = 0;
        for (var vote : votes.entrySet()) {
            // Equal vote counts keep whichever block the HashMap yields first.
            if (vote.getValue() > best) {
                best = vote.getValue();
                winner = shades.get(vote.getKey());
            }
        }
        // Snow needs at least half the samples. For example, 5 snowed out of 10 gives snow, while
        // 4 out of 10 does not.
        BlockState cover = samples > 0 && snowed * 2 >= samples
                ? Blocks.SNOW.defaultBlockState() : null;
        return new Surface(winner.top(), winner.filler(), cover);
    }

    /**
     * The surface of a column, read downwards from the start height. Null when the chunk is not
     * loaded, when fluid, ice or plain dirt is met first, or when nothing solid is found.
     */
    private static Surface surfaceAt(WorldGenLevel level, int sx, int sz, int start) {
        // Returns before reading a column whose chunk the level does not have.
        if (!level.hasChunk(sx >> 4, sz >> 4)) return null;
        try {
            int y = start;
            BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
            BlockState cover = null;
            while (y > level.getMinBuildHeight()) {
                BlockState here = level.getBlockState(at.set(sx, y, sz));
                // A column whose first ground is fluid, ice or bare dirt gives no surface, so it
                // neither votes nor samples.
                if (!here.getFluidState().isEmpty() || here.is(BlockTags.ICE)
                        || here.is(Blocks.DIRT) || here.is(Blocks.COARSE_DIRT)
                        || here.is(Blocks.ROOTED_DIRT)) {
                    return null;
                }
                if (isCover(here)) {
                    // Leaves and logs are canopy, not ground cover.
                    cover = !here.is(BlockTags.LEAVES) && !here.is(BlockTags.LOGS) ? here : null;
                    y--;
                    continue;
                }
                if (!here.isAir()) {
                    BlockState below = level.getBlockState(at.set(sx, y - 1, sz));
                    // Soft ground under the top is kept as filler; anything else becomes dirt.
                    if (!below.is(BlockTags.DIRT) && !below.is(BlockTags.SAND) && !below.is(Blocks.SANDSTONE)
                            && !below.is(Blocks.RED_SANDSTONE) && !below.is(Blocks.GRAVEL)
                            && !below.is(Blocks.CLAY) && !below.is(Blocks.MUD)) {
                        below = Blocks.DIRT.defaultBlockState();
                    }
                    return new Surface(here, below, cover);
                }
                cover = null;
                y--;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Blocks that sit on the ground rather than forming it. */
    private static boolean isCover(BlockState state) {
        return state.getBlock() instanceof BushBlock
                || state.is(Blocks.SNOW) || state.is(BlockTags.LEAVES)
                || state.is(BlockTags.LOGS)
                || state.is(Blocks.VINE) || state.is(Blocks.MOSS_CARPET)
                || (state.canBeReplaced() && !state.isAir() && state.getFluidState().isEmpty());
    }

    /** Smoothed value noise in [-1, 1] over a grid of the given period. */
    private static double noise(long seed, int x, int z, double period) {
        double sx = x / period, sz = z / period;
        int x0 = Mth.floor(sx), z0 = Mth.floor(sz);
        double fx = sx - x0, fz = sz - z0;
        // Smoothstep 3f² − 2f³ flattens the blend at grid points, so there are no creases along
        // cell edges.
        fx = fx * fx * (3.0 - 2.0 * fx);
        fz = fz * fz * (3.0 - 2.0 * fz);
        double a = hash(seed, x0, z0), b = hash(seed, x0 + 1, z0);
        double c = hash(seed, x0, z0 + 1), d = hash(seed, x0 + 1, z0 + 1);
        // The bilinear blend of four values in [0, 1) is mapped to [-1, 1).
        return Mth.lerp(fz, Mth.lerp(fx, a, b), Mth.lerp(fx, c, d)) * 2.0 - 1.0;
    }

    private static double hash(long seed, int x, int z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;
        // The top 53 bits scaled by 2⁻⁵³ give a double in [0, 1).
        return (h >>> 11) * (1.0 / (1L << 53));
    }
}
