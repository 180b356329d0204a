// Stand-in for Minecraft's JigsawBlock: the connector block of structure templates.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.FrontAndTop;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike Minecraft's JigsawBlock, this one is not an EntityBlock, so it carries no block entity
 * and its states report hasBlockEntity as false.
 */
public class JigsawBlock extends Block {
   public static final EnumProperty<FrontAndTop> ORIENTATION = EnumProperty.create("orientation", FrontAndTop.class);

   public JigsawBlock(Properties properties) {
      super(properties);
      registerDefaultState(stateDefinition.any().setValue(ORIENTATION, FrontAndTop.NORTH_UP));
   }

   public static Direction getFrontFacing(BlockState state) {
      return state.getValue(ORIENTATION).front();
   }

   public static Direction getTopFacing(BlockState state) {
      return state.getValue(ORIENTATION).top();
   }

   @Override
   protected BlockState rotate(BlockState state, Rotation rotation) {
      FrontAndTop o = state.getValue(ORIENTATION);
      return state.setValue(ORIENTATION, FrontAndTop.fromFrontAndTop(rotation.rotate(o.front()), rotation.rotate(o.top())));
   }

   @Override
   protected BlockState mirror(BlockState state, Mirror mirror) {
      FrontAndTop o = state.getValue(ORIENTATION);
      return state.setValue(ORIENTATION, FrontAndTop.fromFrontAndTop(mirror.mirror(o.front()), mirror.mirror(o.top())));
   }

   @Override
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      builder.add(ORIENTATION);
   }
}
