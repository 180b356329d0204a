// Stand-in for Minecraft's net.minecraft.world.level.chunk.CarvingMask: which blocks of a chunk a carver has already carved.
package net.minecraft.world.level.chunk;

import java.util.BitSet;

public class CarvingMask {
    private final int minY;
    private final BitSet mask;

    public CarvingMask(int height, int minY) {
        this.minY = minY;
        this.mask = new BitSet(256 * height);
    }
}
