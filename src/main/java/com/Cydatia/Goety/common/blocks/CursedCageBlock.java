/*
 * Defines the soul cage block. Its only behaviour here is to create a CursedCageBlockEntity for
 * each placed cage, which holds the soul count that other blocks read and spend.
 */
package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.common.blocks.entities.CursedCageBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.WelnerioBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cage of souls, spent by the Sealer above it.
 */
public class CursedCageBlock extends Block implements EntityBlock {
    public CursedCageBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The entity type comes from WelnerioBlockEntities, so that register must have run before
        // any cage is placed.
        return new CursedCageBlockEntity(WelnerioBlockEntities.CURSED_CAGE.get(), pos, state);
    }
}
