package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.api.blocks.ISeat;
import com.Cydatia.Goety.common.entities.SeatEntity;
import com.Cydatia.Goety.init.ModEntityType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * A two-block-high throne; creatures sit on its lower half.
 */
public class ThroneBlock extends Block implements ISeat {
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;

    public ThroneBlock(Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF);
    }

    /** Whether {@code pos} holds the lower half of a whole throne of this kind, its upper half above it. */
    public boolean isThrone(Level level, BlockPos pos) {
        BlockState lower = level.getBlockState(pos);
        BlockState upper = level.getBlockState(pos.above());
        return lower.is(this) && lower.getValue(HALF) == DoubleBlockHalf.LOWER
                && upper.is(this) && upper.getValue(HALF) == DoubleBlockHalf.UPPER;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
    }

    /** Sits {@code mob} down on the seat at {@code pos}: centred on it, with its path cleared. */
    public void placeSeat(Level level, BlockPos pos, Mob mob) {
        mob.getNavigation().stop();
        SeatEntity seat = ModEntityType.SEAT.get().create(level);
        seat.moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, mob.getYRot(), 0.0F);
        level.addFreshEntity(seat);
        mob.startRiding(seat);
    }
}
