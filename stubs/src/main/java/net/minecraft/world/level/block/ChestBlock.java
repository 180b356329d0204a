// Stand-in for Minecraft's ChestBlock: a chest that opens (no menu) for whom its lock lets in.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ChestBlock extends BaseEntityBlock {
   /**
    * The block entity type supplier is ignored.
    */
   public ChestBlock(Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> blockEntityType) {
      super(properties);
   }

   @Override
   public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

   @Override
   protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
      // No menu opens and no stat is awarded here; a permitted open only raises the chest's opener
      // count.
      if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest && chest.canOpen(player)) chest.startOpen(player);
      return InteractionResult.sidedSuccess(level.isClientSide);
   }
}
