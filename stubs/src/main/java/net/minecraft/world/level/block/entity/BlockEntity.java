// Stand-in for Minecraft's BlockEntity: data attached to a block position, saved to NBT.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public abstract class BlockEntity {
   private final BlockEntityType<?> type;
   @Nullable
   protected Level level;
   protected final BlockPos worldPosition;
   protected boolean remove;
   private BlockState blockState;

   public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
      this.type = type;
      this.worldPosition = pos.immutable();
      this.blockState = blockState;
   }

   @Nullable
   public Level getLevel() { return level; }
   public void setLevel(Level level) { this.level = level; }
   public BlockPos getBlockPos() { return worldPosition; }
   public BlockState getBlockState() { return blockState; }
   public void setBlockState(BlockState blockState) { this.blockState = blockState; }
   public BlockEntityType<?> getType() { return type; }

   protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
   }

   protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
   }

   public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
      // Only loadAdditional runs, while Minecraft's loadWithComponents also reads the block
      // entity's data components from the tag.
      loadAdditional(tag, registries);
   }

   public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
      CompoundTag tag = new CompoundTag();
      // Minecraft's version also merges the data components into the tag, and this stub saves
      // none.
      saveAdditional(tag, registries);
      return tag;
   }

   public void setChanged() {
      // Minecraft's setChanged also notifies neighbours of a changed output signal when the block
      // is not air, which this stub skips.
      if (level != null) level.blockEntityChanged(worldPosition);
   }

   public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
      return new CompoundTag();
   }

   @Nullable
   public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }

   public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
      loadWithComponents(tag, registries);
   }

   public void onLoad() {
   }

   public boolean isRemoved() { return remove; }
   public void setRemoved() { this.remove = true; }
   public void clearRemoved() { this.remove = false; }
}
