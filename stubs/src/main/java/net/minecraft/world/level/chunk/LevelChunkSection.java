// Stand-in for Minecraft's LevelChunkSection: 16x16x16 block states (a plain array, no palette).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
   private final BlockState[] states = new BlockState[4096];
   private int nonEmpty;

   public BlockState getBlockState(int x, int y, int z) {
      BlockState state = states[x | z << 4 | y << 8];
      return state == null ? Blocks.AIR.defaultBlockState() : state;
   }

   public BlockState setBlockState(int x, int y, int z, BlockState state) {
      int i = x | z << 4 | y << 8;
      BlockState old = getBlockState(x, y, z);
      // Only the non-air count is kept; Minecraft also updates its ticking-block and fluid counts
      // here.
      if (!old.isAir()) { nonEmpty--; }
      if (!state.isAir()) { nonEmpty++; }
      states[i] = state;
      return old;
   }
}
