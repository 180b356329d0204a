package com.Welnerio.Goety.common.world.structures;

import java.util.EnumSet;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Shared helpers for structures that reshape the terrain around them.
 */
public final class StructureTerrain {
    /** The structure state of the structure generation running on this thread. */
    private static final ThreadLocal<ChunkGeneratorStructureState> STATE = new ThreadLocal<>();

    private StructureTerrain() {
    }

    /** Recomputes the chunk's heightmaps after blocks were placed or removed in bulk. */
    public static void refreshHeightmaps(ChunkAccess chunk) {
        Heightmap.primeHeightmaps(chunk, EnumSet.allOf(Heightmap.Types.class));
    }

    /** The structure state of the generation under way on this thread, or null outside one. */
    @Nullable
    public static ChunkGeneratorStructureState structureState() {
        return STATE.get();
    }

    /** Marks the start of structure generation with {@code state}; pair with {@link #endStructures()}. */
    public static void beginStructures(ChunkGeneratorStructureState state) {
        STATE.set(state);
    }

    public static void endStructures() {
        STATE.remove();
    }
}
