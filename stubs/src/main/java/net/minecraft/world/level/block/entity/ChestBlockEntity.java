// Stand-in for Minecraft's ChestBlockEntity: a chest's container, counting its openers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BaseContainerBlockEntity {
   private int openCount;

   public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

   @Override
   protected Component getDefaultName() { return Component.translatable("container.chest"); }

   /**
    * Only a counter rises, with no open sound or lid event, and nothing here ever lowers it,
    * unlike Minecraft's openers counter.
    */
   public void startOpen(Player player) { if (!player.isSpectator()) this.openCount++; }

   public static int getOpenCount(BlockGetter level, BlockPos pos) {
      return level.getBlockEntity(pos) instanceof ChestBlockEntity chest ? chest.openCount : 0;
   }
}
