/*
 * Defines a sealer block that holds one waystone and a target, both stored in SealerBlockEntity;
 * the LIT state property is declared here. Clicking with a waystone stores one of it. An
 * empty-handed click takes the waystone back. A sneaking empty-handed click instead toggles a
 * relative target taken from the waystone's bound position. The block entity ticks on the server
 * only, and it drops its contents when the block is really replaced.
 */
package com.Welnerio.Goety.common.blocks;

import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Welnerio.Goety.common.blocks.entities.SealerBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Sealer: spends souls to keep doors and chests at its target sealed. Lit while it seals.
 */
public class SealerBlock extends Block implements EntityBlock {
    /**
     * FACING and LIT must both be declared in createBlockStateDefinition before they can be set.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public SealerBlock(Properties properties) {
        super(properties);
        // The default state faces north and is unlit.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SealerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Tick logic runs only on the server, and only when the type is the sealer's own.
        return level.isClientSide || type != WelnerioBlockEntities.SEALER.get() ? null : (l, p, s, sealer) -> ((SealerBlockEntity) sealer).tick();
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only placement by a player sets the flag; other placers leave it as it is.
        if (placer instanceof Player && level.getBlockEntity(pos) instanceof SealerBlockEntity sealer) {
            sealer.setPlayerPlaced(true);
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // A waystone is taken only into an empty slot. split(1) moves exactly one item from the
        // held stack into the sealer and leaves the rest in hand. sidedSuccess reports success on
        // the client and consume on the server.
        if (stack.getItem() instanceof WaystoneItem && level.getBlockEntity(pos) instanceof SealerBlockEntity sealer && sealer.getWaystone().isEmpty()) {
            sealer.setWaystone(stack.split(1));
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // Any other click passes on, so an empty main hand can reach useWithoutItem.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Takes the Waystone back; sneaking, sets (or clears) the manual target at its position instead. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // All three conditions are needed: an empty main hand, a sealer entity, and a stored
        // waystone. The empty hand is also what makes the hand-back below lose nothing.
        if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof SealerBlockEntity sealer) || sealer.getWaystone().isEmpty()) {
            return InteractionResult.PASS;
        }
        // getPosition can give null for an unbound waystone, and the sneaking branch checks for
        // that.
        GlobalPos bound = WaystoneItem.getPosition(sealer.getWaystone());
        if (!player.isShiftKeyDown()) {
            // The stored stack goes into the empty main hand, and then the slot is cleared.
            player.setItemInHand(InteractionHand.MAIN_HAND, sealer.getWaystone());
            sealer.setWaystone(ItemStack.EMPTY);
        } else {
            // Works as a toggle. An existing target is cleared to null. A missing one is set to
            // the waystone's position relative to the sealer, but only when the waystone is bound
            // in this same dimension. If it is bound in another dimension, the target stays null.
            sealer.setRelativeTarget(sealer.getRelativeTarget() == null && bound != null && bound.dimension() == level.dimension() ? sealer.toRelative(bound.pos()) : null);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Contents drop only on a real block change, and before super.onRemove removes the block
        // entity.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SealerBlockEntity sealer) {
            sealer.dropContents();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
