// Stand-in for Minecraft's net.minecraft.core.SectionPos: 16x16x16 section coordinates.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int blockToSectionCoord(int block) { return block >> 4; }

    public static int sectionToBlockCoord(int section) { return section << 4; }

    public static int sectionToBlockCoord(int section, int offset) { return (section << 4) + offset; }
}
