package com.Welnerio.Goety.common.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A Polar Crystal: while powered it carries a full-strength signal.
 */
public class PolarCrystalBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PolarCrystalBlock(Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    /** Whether the block at {@code pos}, in {@code state}, carries a polar crystal's signal: a powered crystal. */
    public static boolean carriesCrystalSignal(BlockGetter level, BlockState state, BlockPos pos) {
        return state.getBlock() instanceof PolarCrystalBlock && state.getValue(POWERED);
    }
}
