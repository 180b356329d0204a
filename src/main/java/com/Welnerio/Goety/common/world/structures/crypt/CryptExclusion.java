package com.Welnerio.Goety.common.world.structures.crypt;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * The crypt's exclusion zone for the chunk being decorated: one box per crypt piece, padded by a
 * margin. Surface pieces only count up to a fixed height above their bottom.
 * The zone is held per thread between {@link #begin} and {@link #end}.
 */
public final class CryptExclusion {
    /** Padding added around every crypt piece. */
    private static final int MARGIN = 3;
    /**
     * The zone is kept per thread, so chunks decorated on different threads never read each
     * other's boxes.
     */
    private static final ThreadLocal<List<BoundingBox>> ACTIVE = new ThreadLocal<>();
    /** How far beyond the padded chunk bounds crypt boxes are still collected. */
    public static final int WIDE_REACH = 16;

    private CryptExclusion() {}

    /** Gathers the crypt's zone boxes around this chunk; a no-op in classic mode. */
    public static void begin(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // The old zone is cleared first, so an early return never leaves the previous chunk's
        // boxes in place.
        ACTIVE.remove();
        if (CryptStructure.classic()) return;
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        ChunkPos chunkPos = chunk.getPos();
        // Starts from surrounding chunks too, so pieces reaching into this chunk are caught.
        Set<StructureStart> starts = CryptShell.startsAround(level, chunkPos, registry);
        if (starts.isEmpty()) return;

        // The top here is the max build height itself, not minus one, and the whole box is padded
        // by MARGIN.
        BoundingBox around = new BoundingBox(chunkPos.getMinBlockX(), chunk.getMinBuildHeight(),
                chunkPos.getMinBlockZ(), chunkPos.getMaxBlockX(), chunk.getMaxBuildHeight(), chunkPos.getMaxBlockZ()).inflatedBy(MARGIN);
        // Only boxes near this chunk are kept.
        BoundingBox wide = around.inflatedBy(WIDE_REACH);
        List<BoundingBox> boxes = new ArrayList<>();
        for (StructureStart start : starts) for (StructurePiece piece : start.getPieces()) {
            BoundingBox box = piece.getBoundingBox();
            if (CryptMound.isSurfacePiece(piece)) {
                // Surface pieces are cut to 30 blocks above their bottom.
                box = new BoundingBox(box.minX(), box.minY(), box.minZ(), box.maxX(), box.minY() + CryptMound.GROUND_OFFSET - 1, box.maxZ());
            }
            box = box.inflatedBy(MARGIN);
            if (box.intersects(wide)) boxes.add(box);
        }
        // When no boxes are near, nothing is stored, so excludes returns false.
        if (!boxes.isEmpty()) ACTIVE.set(boxes);
    }

    /**
     * Call this after each begin, or the zone stays on the thread until the next begin.
     */
    public static void end() {
        ACTIVE.remove();
    }

    /** @param reach extra inflation applied to every zone box when positive. */
    public static boolean excludes(BlockPos pos, int reach) {
        List<BoundingBox> boxes = ACTIVE.get();
        if (boxes == null) return false;
        for (BoundingBox box : boxes) {
            // A positive reach adds to the margin, so reach 2 covers 5 blocks around a piece. A
            // zero or negative reach uses the boxes as gathered.
            if (reach > 0 ? box.inflatedBy(reach).isInside(pos) : box.isInside(pos)) return true;
        }
        return false;
    }
}
