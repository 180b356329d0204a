// Stand-in for Minecraft's BaseContainerBlockEntity: a container block entity
// with a lock code and custom name (mixin target: the private field lockKey).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.LockCode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BaseContainerBlockEntity extends BlockEntity {
   private LockCode lockKey = LockCode.NO_LOCK;
   @Nullable
   private Component name;

   protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
      super(type, pos, state);
   }

   @Override
   protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.loadAdditional(tag, registries);
      this.lockKey = LockCode.fromTag(tag);
      // The stored string becomes literal text, whereas Minecraft reads CustomName as a serialized
      // JSON text component, and saveAdditional likewise writes the plain string.
      this.name = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
   }

   @Override
   protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
      super.saveAdditional(tag, registries);
      this.lockKey.addToTag(tag);
      if (this.name != null) tag.putString("CustomName", this.name.getString());
   }

   protected abstract Component getDefaultName();

   public Component getDisplayName() {
      return name != null ? name : getDefaultName();
   }

   public boolean canOpen(Player player) {
      return canUnlock(player, this.lockKey, this.getDisplayName());
   }

   public static boolean canUnlock(Player player, LockCode code, Component displayName) {
      if (player.isSpectator() || code.unlocksWith(player.getMainHandItem())) return true;
      // Unlike Minecraft, no locked-chest sound is played here, only the message.
      player.displayClientMessage(Component.translatable("container.isLocked", displayName), true);
      return false;
   }
}
