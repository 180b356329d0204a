/*
 * Keeps a soul count for a cage block. increaseSouls raises the count and decreaseSouls lowers it,
 * and each change marks the block entity as changed so the count is saved. The count is written
 * and read under the Souls key.
 */
package com.Cydatia.Goety.common.blocks.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cage holding souls that the blocks around it can spend.
 */
public class CursedCageBlockEntity extends BlockEntity {
    private int souls;

    public CursedCageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int getSouls() {
        return this.souls;
    }

    /**
     * Adds with no upper limit. setChanged marks the block entity dirty so the new count is
     * written on the next save.
     */
    public void increaseSouls(int amount) {
        this.souls += amount;
        this.setChanged();
    }

    /** Spends up to {@code amount} souls; the count never goes below zero. */
    public void decreaseSouls(int amount) {
        // For example, 3 souls minus 5 gives max(0, -2), which is 0.
        this.souls = Math.max(0, this.souls - amount);
        this.setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Souls", this.souls);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without a Souls entry loads as 0.
        this.souls = tag.getInt("Souls");
    }
}
