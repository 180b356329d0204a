// Stand-in for Minecraft's ChunkPos: a chunk's x/z position (16x16 block columns).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
   public final int x;
   public final int z;

   public ChunkPos(int x, int z) {
      this.x = x;
      this.z = z;
   }

   public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
   public ChunkPos(long packed) { this((int) packed, (int) (packed >> 32)); }
   public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
   public long toLong() { return asLong(x, z); }
   public int getMinBlockX() { return x << 4; }
   public int getMinBlockZ() { return z << 4; }
   public int getMaxBlockX() { return (x << 4) + 15; }
   public int getMaxBlockZ() { return (z << 4) + 15; }
   public int getChessboardDistance(ChunkPos other) { return Math.max(Math.abs(x - other.x), Math.abs(z - other.z)); }
   @Override
   public boolean equals(Object o) { return o instanceof ChunkPos p && p.x == x && p.z == z; }
   @Override
   public int hashCode() { return 1664525 * x + 1013904223 ^ 1664525 * (z ^ -559038737) + 1013904223; }
   @Override
   public String toString() { return "[" + x + ", " + z + "]"; }
}
