/*
 * Defines a plinth block whose state has a horizontal facing and a charged flag, and whose
 * behaviour lives in PlinthBlockEntity. On placement, it copies the item's enchantments into the
 * block entity. When the block is really replaced, it tells the block entity to release its
 * occupant. The block entity ticks on the server only.
 */
package com.Welnerio.Goety.common.blocks;

import com.Welnerio.Goety.common.blocks.entities.PlinthBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A Plinth: a slab a golem or haunted armour rests on. Charged while it restores its occupant.
 */
public class PlinthBlock extends Block implements EntityBlock {
    /**
     * FACING and CHARGED must both be in the state definition below, or setValue on them fails.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    public PlinthBlock(Properties properties) {
        super(properties);
        // The default state faces north and is not charged.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(CHARGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, CHARGED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlinthBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        if (level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth) {
            // Each enchantment's value and level from the placed stack goes into the map returned
            // by getEnchantments, which is written to directly.
            stack.getEnchantments().entrySet().forEach(e -> plinth.getEnchantments().put(e.getKey().value(), e.getIntValue()));
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The block check skips changes that only alter properties, such as toggling CHARGED, so
        // the occupant is released only on a real replacement. This runs before super.onRemove,
        // which removes the block entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth) {
            plinth.release();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker is returned only on the server and only for the plinth type, so the cast
        // matches the type that was checked.
        return level.isClientSide || type != WelnerioBlockEntities.PLINTH.get() ? null
                : (l, pos, s, plinth) -> ((PlinthBlockEntity) plinth).tick();
    }
}
