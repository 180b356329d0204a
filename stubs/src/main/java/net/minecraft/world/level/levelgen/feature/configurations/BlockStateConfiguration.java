// Stand-in for Minecraft's BlockStateConfiguration: a feature's one block state.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.block.state.BlockState;

public class BlockStateConfiguration {
   public final BlockState state;

   public BlockStateConfiguration(BlockState state) { this.state = state; }
}
