package com.Cydatia.Goety.common.blocks;

import net.minecraft.world.level.block.Block;

/**
 * A ghostly door sealing the way through a crypt.
 */
public class ApparitionDoorBlock extends Block {

    public ApparitionDoorBlock(Properties properties) {
        super(properties);
    }
}
