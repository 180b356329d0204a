// Stand-in for Minecraft's SectionPos: 16x16x16 section coordinates.
package net.minecraft.core;

import net.minecraft.world.level.chunk.ChunkAccess;

public final class SectionPos extends Vec3i {
   private SectionPos(int x, int y, int z) { super(x, y, z); }

   public static SectionPos bottomOf(ChunkAccess chunk) {
      return new SectionPos(chunk.getPos().x, chunk.getMinBuildHeight() >> 4, chunk.getPos().z);
   }

   public static int sectionToBlockCoord(int section) { return section << 4; }
}
