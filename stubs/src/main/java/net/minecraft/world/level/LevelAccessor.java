// Stand-in for Minecraft's LevelAccessor: read and write access to a level (or a generation region).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
   boolean setBlock(BlockPos pos, BlockState state, int flags);
}
