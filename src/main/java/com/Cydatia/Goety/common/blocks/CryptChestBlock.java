/*
 * Extends the vanilla chest with a boolean locked block state. While it is true, opening the chest
 * with an empty hand fails. Otherwise the chest behaves like a vanilla one and stores its items in
 * the vanilla chest block entity type.
 */
package com.Cydatia.Goety.common.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A crypt's chest, which can be locked shut.
 */
public class CryptChestBlock extends ChestBlock {
    public static final BooleanProperty LOCKED = BooleanProperty.create("locked");

    public CryptChestBlock(Properties properties) {
        // The supplier returns the vanilla chest block entity type, so the items live in a vanilla
        // chest block entity.
        super(properties, () -> BlockEntityType.CHEST);
        // Replaces the default state the chest constructor set with one whose LOCKED value is
        // false.
        this.registerDefaultState(this.stateDefinition.any().setValue(LOCKED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call adds the chest's facing, type and waterlogged properties, and LOCKED is
        // added on top of them.
        super.createBlockStateDefinition(builder);
        builder.add(LOCKED);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the empty-hand path is blocked; use with an item in hand is not overridden here.
        return state.getValue(LOCKED) ? InteractionResult.FAIL : super.useWithoutItem(state, level, pos, player, hit);
    }
}
