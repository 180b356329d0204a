// Stand-in for Minecraft's BushBlock: small plants (grass, ferns, mushrooms, ...).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BushBlock extends Block {
   private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

   public BushBlock(Properties properties) {
      super(properties);
   }

   protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
      // Only dirt-tagged blocks hold the plant here, whereas Minecraft's BushBlock also accepts
      // farmland.
      return state.is(BlockTags.DIRT);
   }

   @Override
   protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
      return mayPlaceOn(level.getBlockState(pos.below()), level, pos.below());
   }

   @Override
   protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
}
