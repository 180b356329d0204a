package com.Welnerio.Goety.common.world.structures.crypt;

import com.Cydatia.Goety.common.blocks.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Finds the crypt's door from a located position.
 *
 * The door is taken as the average position of the shade stone blocks in the first surface piece's
 * template, stepped one block outward from that piece's centre.
 *
 * Stands down in classic mode.
 */
public final class CryptEntrance {

    private CryptEntrance() {}

    /** The position in front of the crypt door near the given position, or that position itself
     *  if no crypt start or door blocks are found there. */
    public static BlockPos doorFor(ServerLevel level, BlockPos located) {
        // In classic mode the located position is always returned unchanged.
        if (CryptStructure.classic()) return located;
        Structure crypt = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(CryptPlans.ID);
        if (crypt == null) return located;
        ChunkPos chunkPos = new ChunkPos(located);
        // Only the start stored in the located chunk is looked at, and that chunk is needed only
        // up to structure starts.
        StructureStart start = level.getChunk(chunkPos.x, chunkPos.z, ChunkStatus.STRUCTURE_STARTS)
                .getStartForStructure(crypt);
        if (start == null || !start.isValid()) return located;

        for (StructurePiece piece : start.getPieces()) {
            // Only the first surface pool piece is used. Later surface pieces are never tried.
            if (!(piece instanceof PoolElementStructurePiece psp) || !CryptMound.isSurfacePiece(piece)) continue;
            List<BlockPos> door = CryptShell.templateBlocks(psp, level.getStructureManager(),
                    ModBlocks.SHADE_STONE_BLOCK.get());
            // A surface piece with no shade stone ends the search and the located position is
            // returned.
            if (door.isEmpty()) break;
            double x = 0, y = 0, z = 0;
            for (BlockPos b : door) { x += b.getX(); y += b.getY(); z += b.getZ(); }
            // This is the mean of the door blocks, rounded down. Blocks at x 10, 11 and 13 give
            // 11.33, so x is 11.
            BlockPos floor = BlockPos.containing(x / door.size(), y / door.size(), z / door.size());
            // Step outward from the piece's middle, along whichever horizontal axis the door is
            // further off centre.
            BlockPos middle = piece.getBoundingBox().getCenter();
            int dx = floor.getX() - middle.getX(), dz = floor.getZ() - middle.getZ();
            // A tie between the axes goes to the x axis, and a zero offset counts as positive. For
            // example, dx 3 and dz -1 gives EAST.
            Direction out = Math.abs(dx) >= Math.abs(dz)
                    ? (dx >= 0 ? Direction.EAST : Direction.WEST)
                    : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
            return floor.relative(out);
        }
        return located;
    }

}
