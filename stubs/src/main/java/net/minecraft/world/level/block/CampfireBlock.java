// Stand-in for Minecraft's CampfireBlock: burns living entities standing in it while lit
// (mixin target: entityInside).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class CampfireBlock extends Block {
   public static final BooleanProperty LIT = BlockStateProperties.LIT;
   public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
   private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 7, 16);
   private final int fireDamage;

   /**
    * The spawnParticles flag is ignored in this stub.
    */
   public CampfireBlock(boolean spawnParticles, int fireDamage, Properties properties) {
      super(properties);
      this.fireDamage = fireDamage;
      registerDefaultState(stateDefinition.any().setValue(LIT, true).setValue(FACING, Direction.NORTH));
   }

   @Override
   protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
      if (state.getValue(LIT) && entity instanceof LivingEntity) {
         entity.hurt(level.damageSources().campfire(), (float) this.fireDamage);
      }
      super.entityInside(state, level, pos, entity);
   }

   @Override
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      // Only facing is set on placement, so the fire stays lit even in water, unlike Minecraft's,
      // which also sets waterlogged and leaves a waterlogged campfire unlit.
      return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
   }

   @Override
   protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }

   @Override
   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
      // The state holds only LIT and FACING, lacking Minecraft's SIGNAL_FIRE and WATERLOGGED.
      builder.add(LIT, FACING);
   }
}
