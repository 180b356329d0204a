package com.Welnerio.Goety.common.world.structures.crypt;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Strips plant growth (vines, lichen, roots, grass, dripstone, snow and the like) out of the crypt's
 * pieces after the chunk has been generated. Entrance pieces keep their plants.
 * Does nothing in classic mode.
 */
public final class CryptCleanup {

    /**
     * Crypt pieces are recognised by their structure id alone, so this check decides which
     * structures ever get cleaned.
     */
    private static boolean isCrypt(ResourceLocation id) {
        return CryptPlans.isPart(id);
    }

    /**
     * Matching is by block, so every state of these blocks counts, whatever its properties.
     */
    private static final Set<Block> GROWTH = Set.of(
            Blocks.VINE, Blocks.GLOW_LICHEN, Blocks.CAVE_VINES, Blocks.CAVE_VINES_PLANT,
            Blocks.HANGING_ROOTS, Blocks.SPORE_BLOSSOM, Blocks.POINTED_DRIPSTONE, Blocks.MOSS_CARPET,
            Blocks.AZALEA, Blocks.FLOWERING_AZALEA, Blocks.SMALL_DRIPLEAF, Blocks.BIG_DRIPLEAF,
            Blocks.BIG_DRIPLEAF_STEM, Blocks.SHORT_GRASS, Blocks.TALL_GRASS, Blocks.FERN,
            Blocks.LARGE_FERN, Blocks.DEAD_BUSH, Blocks.BROWN_MUSHROOM, Blocks.RED_MUSHROOM, Blocks.SNOW);

    private CryptCleanup() {}

    /** Replaces growth blocks inside the crypt pieces overlapping this chunk with air. */
    public static void apply(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
        // Classic mode leaves the chunk untouched and skips even the registry lookup.
        if (CryptStructure.classic()) return;
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        ChunkPos chunkPos = chunk.getPos();
        List<StructureStart> starts = structureManager.startsForStructure(chunkPos, structure -> {
            ResourceLocation id = registry.getKey(structure);
            // Structures without a registry key are never treated as crypt parts.
            return id != null && isCrypt(id);
        });
        if (starts.isEmpty()) return;

        // The top is the max build height minus one, because that height is one past the last
        // usable block.
        BoundingBox chunkBox = new BoundingBox(chunkPos.getMinBlockX(), chunk.getMinBuildHeight(), chunkPos.getMinBlockZ(),
                chunkPos.getMaxBlockX(), chunk.getMaxBuildHeight() - 1, chunkPos.getMaxBlockZ());
        // One reused cursor rather than a new position per block, and one shared air state.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockState air = Blocks.AIR.defaultBlockState();
        for (StructureStart start : starts) for (StructurePiece piece : start.getPieces()) {
            // The entrance keeps its own plants.
            if (piece instanceof PoolElementStructurePiece psp && psp.getElement().toString().contains("crypt/entrance")) continue;
            BoundingBox box = piece.getBoundingBox();
            if (!box.intersects(chunkBox)) continue;
            // The piece is clamped to this chunk so no write leaves it. For example, piece x
            // 10..40 in chunk x 16..31 gives 16..31.
            int minX = Math.max(box.minX(), chunkBox.minX()), maxX = Math.min(box.maxX(), chunkBox.maxX());
            int minZ = Math.max(box.minZ(), chunkBox.minZ()), maxZ = Math.min(box.maxZ(), chunkBox.maxZ());
            // Through the piece's full height within this chunk.
            int minY = Math.max(box.minY(), chunkBox.minY()), maxY = Math.min(box.maxY(), chunkBox.maxY());
            for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) for (int y = minY; y <= maxY; y++) {
                if (GROWTH.contains(chunk.getBlockState(cursor.set(x, y, z)).getBlock()))
                    chunk.setBlockState(cursor, air, false);
            }
        }
    }
}
