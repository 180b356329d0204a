// Stand-in for Minecraft's BlockItem: the item form of a block; using it places the block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public class BlockItem extends Item {
   private final Block block;

   public BlockItem(Block block, Properties properties) {
      super(properties);
      this.block = block;
      BY_BLOCK.put(block, this);
   }

   @Override
   public InteractionResult useOn(UseOnContext context) {
      return place(new BlockPlaceContext(context));
   }

   public InteractionResult place(BlockPlaceContext context) {
      if (!context.canPlace()) return InteractionResult.FAIL;
      BlockState state = block.getStateForPlacement(context);
      Level level = context.getLevel();
      // The game first checks that the state can survive and is unobstructed, and plays the
      // block's place sound after placing; this stub does neither.
      if (state == null || !level.setBlock(context.getClickedPos(), state, 11)) return InteractionResult.FAIL;
      Player player = context.getPlayer();
      ItemStack stack = context.getItemInHand();
      state.getBlock().setPlacedBy(level, context.getClickedPos(), state, player, stack);
      level.gameEvent(player, GameEvent.BLOCK_PLACE, context.getClickedPos());
      if (player == null || !player.isCreative()) stack.shrink(1);
      return InteractionResult.sidedSuccess(level.isClientSide);
   }

   @Override
   public String getDescriptionId() {
      return block.getDescriptionId();
   }
}
