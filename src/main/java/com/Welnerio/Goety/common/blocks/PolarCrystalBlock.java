package com.Welnerio.Goety.common.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A Polar Crystal: a redstone source at full strength.
 */
public class PolarCrystalBlock extends Block {

    public PolarCrystalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 15;
    }

    /** Whether the block at {@code pos}, in {@code state}, carries a polar crystal's signal: a polar crystal. */
    public static boolean carriesCrystalSignal(BlockGetter level, BlockState state, BlockPos pos) {
        return state.getBlock() instanceof PolarCrystalBlock;
    }
}
