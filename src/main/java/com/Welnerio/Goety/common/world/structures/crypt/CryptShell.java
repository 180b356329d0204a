/*
 * Reshapes each generated chunk around nearby crypt pieces. It gathers the crypt structure starts
 * referenced near the chunk, raises sloping ground over pieces that lie close under the surface,
 * then packs stone or deepslate into the band between each piece and the surrounding terrain.
 * apply drives the pass: startsAround supplies the starts, cover builds the mounds, and the shell
 * is shaped by the box-distance helpers and seeded lattice noise. The noise gives the shell an
 * irregular outline that depends only on the world seed and position. Template structure void
 * cells below the surface are also filled with rock.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import com.Welnerio.Goety.common.world.structures.StructureTerrain;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Encloses a crypt in solid rock and raises ground over it where it presses into the surface.
 */
public final class CryptShell {
    /** How far the rock shell stands off from the piece walls, blocks. */
    private static final int MARGIN = 4;
    /** Height below which deepslate is blended into the stone. */
    private static final int DEEPSLATE_TOP = 8;
    /** How many chunks out the structure starts are searched for shaping. */
    private static final int REGION_CHUNKS = 8;
    /** Blocks of ground raised above the top of a piece. */
    private static final int COVER_DEPTH = 3;
    /** Horizontal reach of the raised ground around a piece, blocks. */
    private static final int COVER_SPREAD = 12;
    /** Drop of the raised ground, blocks, per block of distance from the piece's edge. */
    private static final double COVER_SLOPE = 0.8;
    /** How far noise may push the shell apart and together, blocks. */
    private static final double SHELL_GRAIN = 1.8;

    private CryptShell() {
    }

    /**
     * Works on one chunk at a time and writes only into that chunk, reading neighbouring chunks
     * just for structure data.
     */
    public static void apply(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        if (CryptStructure.classic())
            return;

        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        ChunkPos chunkPos = chunk.getPos();
        Set<StructureStart> starts = startsAround(level, chunkPos, registry);

        if (starts.isEmpty())
            return;

        // Spans the whole chunk column from the lowest to the highest buildable y, inclusive, so
        // later isInside and intersects tests mean "touches this chunk".
        BoundingBox chunkBox = new BoundingBox(chunkPos.getMinBlockX(), chunk.getMinBuildHeight(), chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX(), chunk.getMaxBuildHeight() - 1, chunkPos.getMaxBlockZ());
        // Pieces within MARGIN of the chunk can still cast shell rock into it, so they are
        // collected against this enlarged box; the cover box is enlarged by COVER_SPREAD for the
        // same reason, since a mound reaches that far horizontally.
        BoundingBox wide = chunkBox.inflatedBy(MARGIN);
        BoundingBox coverReach = chunkBox.inflatedBy(COVER_SPREAD);
        List<BoundingBox> pieces = new ArrayList<>();
        List<BoundingBox> shells = new ArrayList<>();
        List<BoundingBox> covers = new ArrayList<>();

        for (StructureStart start : starts) {
            for (StructurePiece piece : start.getPieces()) {
                BoundingBox box = piece.getBoundingBox();
                // Entrance pieces are recognised by the text of their pool element and kept out of
                // the cover list, so no ground is raised over them, though they still get a shell.
                boolean entrance = piece instanceof PoolElementStructurePiece pool
                        && pool.getElement().toString().contains("crypt/entrance");

                // Pieces one block thin in X or Z take no part in covers or shells, only in the
                // distance checks through the pieces list.
                if (!entrance && box.getXSpan() > 1 && box.getZSpan() > 1 && box.intersects(coverReach))
                    covers.add(box);

                if (!box.intersects(wide))
                    continue;

                pieces.add(box);
                if (box.getXSpan() > 1 && box.getZSpan() > 1)
                    shells.add(box.inflatedBy(MARGIN));
            }
        }

        // Ground is raised before the shell pass, which reads the OCEAN_FLOOR_WG heightmap
        // afterwards; cover may run even when no shell touches this chunk.
        if (!covers.isEmpty())
            cover(chunk, covers);

        if (shells.isEmpty())
            return;

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        long seed = level.getSeed();
        StructureTemplateManager templates = level.getLevel().getStructureManager();

        for (StructureStart start : starts) {
            for (StructurePiece piece : start.getPieces()) {
                // Void filling only looks at pool pieces whose own box touches this chunk, not the
                // wider MARGIN band.
                if (!(piece instanceof PoolElementStructurePiece poolPiece) || !piece.getBoundingBox().intersects(chunkBox))
                    continue;

                for (BlockPos pos : voids(poolPiece, templates)) {
                    // The chunkBox test must come first: masking with 15 turns world X and Z into
                    // in-chunk column indices, which is only right for positions inside this
                    // chunk; e.g. x = -3 gives 13, the matching column of the chunk starting at
                    // -16. Positions at or above the ground surface are left alone.
                    if (!chunkBox.isInside(pos) || pos.getY() >= chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, pos.getX() & 15, pos.getZ() & 15))
                        continue;

                    BlockState state = chunk.getBlockState(pos);
                    // Only air, fluid or replaceable blocks become rock, so solid terrain and
                    // blocks the piece already placed stay as they are.
                    if (state.isAir() || !state.getFluidState().isEmpty() || state.canBeReplaced())
                        chunk.setBlockState(pos, rock(seed, pos.getX(), pos.getY(), pos.getZ()), false);
                }
            }
        }

        // Second pass, column by column: the shell boxes over a column give the vertical span to
        // test, and each block in it gets rock only if it lies outside every piece but near one.
        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = chunkPos.getMinBlockX() + lx;
                int z = chunkPos.getMinBlockZ() + lz;
                int ground = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, lx, lz);
                int minY = Integer.MAX_VALUE;
                int maxY = Integer.MIN_VALUE;

                for (BoundingBox shell : shells) {
                    if (x < shell.minX() || x > shell.maxX() || z < shell.minZ() || z > shell.maxZ())
                        continue;

                    minY = Math.min(minY, shell.minY());
                    maxY = Math.max(maxY, shell.maxY());
                }

                // No shell covers this column, so nothing is placed in it.
                if (minY == Integer.MAX_VALUE)
                    continue;

                minY = Math.max(minY, chunk.getMinBuildHeight());
                // Capped one below the heightmap value, that is at the top solid block, so the
                // shell never builds above the terrain surface.
                maxY = Math.min(maxY, ground - 1);

                for (int y = minY; y <= maxY; y++) {
                    if (insidePiece(pieces, x, y, z))
                        continue;

                    // Noise in [-1, 1] moves the allowed distance between 2.2 and 5.8 blocks.
                    // Columns and heights stop at the MARGIN-wide shell boxes, so larger limits
                    // only matter diagonally; e.g. a point 3 off in both X and Z is at 4.24 and is
                    // filled only when noise is at least about 0.13.
                    double limit = MARGIN + noise3(seed, x, y, z) * SHELL_GRAIN;
                    if (distanceToPieces(pieces, x, y, z) > limit)
                        continue;

                    BlockState state = chunk.getBlockState(cursor.set(x, y, z));
                    // Besides air, fluid and replaceable blocks, vines and glow lichen are
                    // overwritten too.
                    if (state.isAir() || !state.getFluidState().isEmpty() || state.canBeReplaced()
                            || state.is(Blocks.VINE) || state.is(Blocks.GLOW_LICHEN))
                        chunk.setBlockState(cursor, rock(seed, x, y, z), false);
                }
            }
        }
    }

    /**
     * Every crypt piece start within the region, taken from the references chunk by chunk.
     */
    public static Set<StructureStart> startsAround(WorldGenLevel level, ChunkPos chunkPos, Registry<Structure> registry) {
        // A set, because the same start may be referenced from several of the nine chunks and is
        // kept only once.
        Set<StructureStart> starts = new HashSet<>();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Only the 3x3 group of chunks around this one is read for references; each
                // reference names the chunk holding a start.
                ChunkAccess neighbour = level.getChunk(chunkPos.x + dx, chunkPos.z + dz, ChunkStatus.STRUCTURE_REFERENCES);

                for (Map.Entry<Structure, LongSet> entry : neighbour.getAllReferences().entrySet()) {
                    ResourceLocation id = registry.getKey(entry.getKey());
                    if (id == null || !CryptPlans.isPart(id))
                        continue;

                    for (long reference : entry.getValue()) {
                        ChunkPos startChunk = new ChunkPos(reference);
                        // Starts more than REGION_CHUNKS away by chessboard distance are skipped,
                        // e.g. a start eight chunks east is kept and one nine chunks east is not.
                        if (startChunk.getChessboardDistance(chunkPos) > REGION_CHUNKS)
                            continue;

                        // The start's own chunk is fetched at STRUCTURE_STARTS status to read this
                        // structure's start; null or invalid starts are dropped.
                        StructureStart start = level.getChunk(startChunk.x, startChunk.z, ChunkStatus.STRUCTURE_STARTS)
                                .getStartForStructure(entry.getKey());

                        if (start != null && start.isValid())
                            starts.add(start);
                    }
                }
            }
        }

        return starts;
    }

    /**
     * The structure void blocks a piece's template calls for, in world space.
     */
    private static List<BlockPos> voids(PoolElementStructurePiece piece, StructureTemplateManager templates) {
        // Structure void marks template cells that placement leaves untouched; apply fills those
        // below ground with rock.
        return templateBlocks(piece, templates, Blocks.STRUCTURE_VOID);
    }

    /**
     * The world positions a piece's template calls for the given block, honouring the
     * piece's rotation. Empty if the template id cannot be read or the template is missing.
     */
    public static List<BlockPos> templateBlocks(PoolElementStructurePiece piece, StructureTemplateManager templates, Block block) {
        String element = piece.getElement().toString();
        // The template id is cut out of the element's text: it begins at the first "goety:" and
        // runs through letters, digits and the characters _ : / . -, so text such as
        // Single[goety:crypt/hall] stops at the closing bracket and yields goety:crypt/hall.
        int start = element.indexOf("goety:");
        if (start < 0)
            return List.of();

        int end = start;
        while (end < element.length() && (Character.isLetterOrDigit(element.charAt(end)) || "_:/.-".indexOf(element.charAt(end)) >= 0))
            end++;

        // Text that does not parse as an id gives an empty list rather than an exception.
        ResourceLocation id = ResourceLocation.tryParse(element.substring(start, end));
        if (id == null)
            return List.of();

        Optional<StructureTemplate> template = templates.get(id);
        if (template.isEmpty())
            return List.of();

        List<BlockPos> result = new ArrayList<>();
        // Only the piece's rotation is applied, with mirroring off; filterBlocks offsets each
        // match by the piece position, giving world coordinates.
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(piece.getRotation()).setMirror(Mirror.NONE);
        for (StructureTemplate.StructureBlockInfo info
                : template.get().filterBlocks(piece.getPosition(), settings, block)) {
            result.add(info.pos());
        }
        return result;
    }

    /**
     * Raises the ground in this chunk over nearby pieces: up to a few blocks above each
     * piece's top, sloping down with horizontal distance from its edge.
     */
    private static void cover(ChunkAccess chunk, List<BoundingBox> covers) {
        ChunkPos chunkPos = chunk.getPos();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Tracks whether any column changed, so heightmaps are refreshed only when something was
        // raised.
        boolean raised = false;

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = chunkPos.getMinBlockX() + lx;
                int z = chunkPos.getMinBlockZ() + lz;
                // Highest ground level any nearby piece asks for in this column; it stays at
                // Integer.MIN_VALUE when no piece is within reach, and the ground test below then
                // skips the column.
                int required = Integer.MIN_VALUE;

                for (BoundingBox box : covers) {
                    // Horizontal gap to the box edge on each axis, zero within the box's span.
                    int dx = x < box.minX() ? box.minX() - x : x > box.maxX() ? x - box.maxX() : 0;
                    int dz = z < box.minZ() ? box.minZ() - z : z > box.maxZ() ? z - box.maxZ() : 0;
                    double distance = Math.sqrt((double) dx * dx + (double) dz * dz);

                    if (distance > COVER_SPREAD)
                        continue;

                    // The target drops with distance: directly over a piece it is three above the
                    // piece's top, at distance 5 round(4.0) gives one below the top, and at the
                    // full 12 round(9.6) gives ten below. The tallest requirement among the pieces
                    // wins.
                    required = Math.max(required, box.maxY() + COVER_DEPTH - (int) Math.round(distance * COVER_SLOPE));
                }

                // Top solid block of the column, one below the heightmap value.
                int ground = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, lx, lz) - 1;

                // Nothing to do when the ground already reaches the target, or when the column
                // holds no blocks at all.
                if (required <= ground || ground < chunk.getMinBuildHeight())
                    continue;

                BlockState top = chunk.getBlockState(cursor.set(x, ground, z));
                BlockState below = chunk.getBlockState(cursor.set(x, ground - 1, z));
                // The mound is capped with the block already on the surface; if that is not one of
                // the surface kinds, the nearest column that has one lends its block.
                if (!isSurface(top))
                    top = nearestSurface(chunk, lx, lz, cursor);
                // The two layers under the cap reuse the soil below the surface unless it is
                // grass; otherwise a grass cap gets dirt and any other cap repeats itself.
                // Everything deeper is stone.
                BlockState filler = isSoil(below) && !below.is(Blocks.GRASS_BLOCK) ? below
                        : top.is(Blocks.GRASS_BLOCK) ? Blocks.DIRT.defaultBlockState() : top;

                // Builds upward from the current top block to the target inclusive; e.g. ground 64
                // and required 68 gives stone at 64 (only if air or fluid) and 65, filler at 66
                // and 67, and the cap at 68.
                for (int y = ground; y <= required; y++) {
                    BlockState state = y == required ? top
                            : y >= required - 2 ? filler : Blocks.STONE.defaultBlockState();

                    // The existing ground block is only replaced if it is air or holds fluid.
                    if (y != ground || chunk.getBlockState(cursor.set(x, y, z)).isAir()
                            || !chunk.getBlockState(cursor).getFluidState().isEmpty())
                        chunk.setBlockState(cursor.set(x, y, z), state, false);
                }

                raised = true;
            }
        }

        if (raised)
            StructureTerrain.refreshHeightmaps(chunk);
    }

    /**
     * Blocks accepted as a natural surface cap: grass, podzol, mycelium, anything in the sand tag,
     * snow block, mud, moss and gravel.
     */
    private static boolean isSurface(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM)
                || state.is(BlockTags.SAND) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.MUD)
                || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.GRAVEL);
    }

    /** The nearest surface block in-chunk, searched in growing square rings; grass if none is found. */
    private static BlockState nearestSurface(ChunkAccess chunk, int lx, int lz, BlockPos.MutableBlockPos cursor) {
        // The ring radius is the chessboard distance from the column; positions outside the chunk
        // or not on the ring's edge are skipped, so each column is tested once, nearer rings first
        // and within a ring by ascending dx, then dz.
        for (int radius = 1; radius <= 8; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    int sx = lx + dx;
                    int sz = lz + dz;
                    if (sx < 0 || sx > 15 || sz < 0 || sz > 15 || Math.max(Math.abs(dx), Math.abs(dz)) != radius)
                        continue;

                    // Reads each neighbour's top solid block the same way cover reads its own.
                    int top = chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, sx, sz) - 1;
                    BlockState state = chunk.getBlockState(cursor.set(chunk.getPos().getMinBlockX() + sx, top,
                            chunk.getPos().getMinBlockZ() + sz));
                    if (isSurface(state))
                        return state;
                }
            }
        }
        // Grass when no surface block lies within eight columns inside this chunk.
        return Blocks.GRASS_BLOCK.defaultBlockState();
    }

    /**
     * Blocks that may be reused as filler under the cap: the dirt and sand tags, gravel, clay,
     * snow block, sandstone, red sandstone and mud.
     */
    private static boolean isSoil(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(BlockTags.SAND) || state.is(Blocks.GRAVEL)
                || state.is(Blocks.CLAY) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.SANDSTONE)
                || state.is(Blocks.RED_SANDSTONE) || state.is(Blocks.MUD);
    }

    /**
     * Bounds count as inside on every face, as BoundingBox.isInside tests them.
     */
    private static boolean insidePiece(List<BoundingBox> pieces, int x, int y, int z) {
        for (BoundingBox box : pieces) {
            if (box.isInside(x, y, z))
                return true;
        }

        return false;
    }

    /** Distance from a point to the nearest piece; pieces are axis boxes. */
    private static double distanceToPieces(List<BoundingBox> pieces, int x, int y, int z) {
        // Stays at Double.MAX_VALUE for an empty list; apply only calls this once shells exist,
        // and then at least one piece is listed.
        double best = Double.MAX_VALUE;

        for (BoundingBox box : pieces) {
            int dx = x < box.minX() ? box.minX() - x : x > box.maxX() ? x - box.maxX() : 0;
            int dy = y < box.minY() ? box.minY() - y : y > box.maxY() ? y - box.maxY() : 0;
            int dz = z < box.minZ() ? box.minZ() - z : z > box.maxZ() ? z - box.maxZ() : 0;

            // Euclidean distance to the closest point of the box, zero inside it; e.g. 3 blocks
            // off in X and 4 in Z gives 5.
            best = Math.min(best, Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
        }

        return best;
    }

    /** Trilinear noise in [-1, 1] on a lattice spaced five blocks apart. */
    private static double noise3(long seed, int x, int y, int z) {
        // Lattice cells are five blocks wide; e.g. x = 7 maps to 1.4, so cell 1 with fraction 0.4,
        // which smooth turns into 0.352.
        double scale = 5.0;
        double fx = x / scale;
        double fy = y / scale;
        double fz = z / scale;
        int x0 = Mth.floor(fx);
        int y0 = Mth.floor(fy);
        int z0 = Mth.floor(fz);
        double tx = smooth(fx - x0);
        double ty = smooth(fy - y0);
        double tz = smooth(fz - z0);
        // Blends the eight corner hashes along X first, then Y, then Z.
        double c00 = Mth.lerp(tx, hash3(seed, x0, y0, z0), hash3(seed, x0 + 1, y0, z0));
        double c10 = Mth.lerp(tx, hash3(seed, x0, y0 + 1, z0), hash3(seed, x0 + 1, y0 + 1, z0));
        double c01 = Mth.lerp(tx, hash3(seed, x0, y0, z0 + 1), hash3(seed, x0 + 1, y0, z0 + 1));
        double c11 = Mth.lerp(tx, hash3(seed, x0, y0 + 1, z0 + 1), hash3(seed, x0 + 1, y0 + 1, z0 + 1));

        // Corner values lie in [0, 1), so the blend is rescaled into [-1, 1).
        return Mth.lerp(tz, Mth.lerp(ty, c00, c10), Mth.lerp(ty, c01, c11)) * 2.0 - 1.0;
    }

    /**
     * Smoothstep curve 3t² − 2t³: maps 0 to 0 and 1 to 1 with zero slope at both ends, so the
     * noise has no creases at cell borders.
     */
    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double hash3(long seed, int x, int y, int z) {
        // Each coordinate is widened to long and multiplied before the XORs, then
        // shift-and-multiply rounds mix the bits so neighbouring lattice points give unrelated
        // values.
        long h = seed ^ x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= h >>> 31;

        // Keeps the top 53 bits and scales them by 2^-53, giving a double in [0, 1).
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    /** Deepslate at and below y 0, blended into stone up to DEEPSLATE_TOP, stone above. */
    private static BlockState rock(long seed, int x, int y, int z) {
        // Every position at y 0 or below is deepslate.
        if (y <= 0)
            return Blocks.DEEPSLATE.defaultBlockState();

        // From y 1 up to DEEPSLATE_TOP − 1, a position hash taken modulo 8 decides: deepslate when
        // that value is at least y, so with chance (8 − y)/8, e.g. 7/8 at y 1 and 1/8 at y 7.
        if (y < DEEPSLATE_TOP && Math.floorMod(Mth.getSeed(x, y, z) ^ seed, DEEPSLATE_TOP) >= y)
            return Blocks.DEEPSLATE.defaultBlockState();

        return Blocks.STONE.defaultBlockState();
    }
}
