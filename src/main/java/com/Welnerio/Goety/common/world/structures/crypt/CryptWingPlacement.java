/*
 * Marks a chunk for a crypt wing only when a crypt from the random-spread CryptPlans set would
 * really be placed within searchChunks chunks of it. isPlacementChunk scans every spread cell that
 * overlaps the search square, asks the crypt placement for that cell's candidate chunk, then
 * checks both the distance and the crypt placement's own rules.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import com.Welnerio.Goety.common.world.structures.WelnerioStructureTypes;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Placement for crypt wings: a chunk qualifies only when a main crypt lands within
 * {@code search_chunks} of it.
 */
public class CryptWingPlacement extends StructurePlacement {

    /**
     * salt is required and must be non-negative; search_chunks is optional, defaults to 9 and must
     * also be non-negative.
     */
    public static final MapCodec<CryptWingPlacement> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("salt").forGetter(p -> p.wingSalt),
            ExtraCodecs.NON_NEGATIVE_INT.optionalFieldOf("search_chunks", 9).forGetter(p -> p.searchChunks)
    ).apply(instance, CryptWingPlacement::new));

    private final int wingSalt;
    private final int searchChunks;

    public CryptWingPlacement(int salt, int searchChunks) {
        // The salt goes to the superclass and is also kept in wingSalt so the codec can write it
        // back.
        super(Vec3i.ZERO, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1.0f, salt, Optional.empty());
        this.wingSalt = salt;
        this.searchChunks = searchChunks;
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int x, int z) {
        /*
         * Check every spread cell of the random-spread crypt set that can reach this chunk: the chunk
         * qualifies when the cell's potential chunk is within searchChunks (chessboard distance) and
         * the crypt set actually places there.
         */
        for (Holder<StructureSet> set : state.possibleStructureSets()) {
            if (!set.is(CryptPlans.ID) || !(set.value().placement() instanceof RandomSpreadStructurePlacement spread)) {
                continue;
            }
            int spacing = spread.spacing();
            ChunkPos here = new ChunkPos(x, z);
            // floorDiv maps the square's edges to cell indices, rounding negatives down; for x =
            // 5, searchChunks = 9, spacing = 32 the range is floorDiv(-4, 32) = -1 to floorDiv(14,
            // 32) = 0.
            for (int rx = Math.floorDiv(x - searchChunks, spacing); rx <= Math.floorDiv(x + searchChunks, spacing); rx++) {
                for (int rz = Math.floorDiv(z - searchChunks, spacing); rz <= Math.floorDiv(z + searchChunks, spacing); rz++) {
                    ChunkPos candidate = spread.getPotentialStructureChunk(state.getLevelSeed(), rx * spacing, rz * spacing);
                    // Chessboard distance is the larger of the x and z chunk gaps, so the search
                    // area is a square.
                    if (candidate.getChessboardDistance(here) <= searchChunks && spread.isStructureChunk(state, candidate.x, candidate.z)) {
                        return true;
                    }
                }
            }
        }
        // Also reached when no CryptPlans set with random-spread placement is among the
        // generator's structure sets.
        return false;
    }

    @Override
    public StructurePlacementType<?> type() {
        return WelnerioStructureTypes.CRYPT_WING_PLACEMENT.get();
    }
}
