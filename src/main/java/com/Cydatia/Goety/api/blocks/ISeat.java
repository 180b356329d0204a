package com.Cydatia.Goety.api.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A block that creatures can sit on.
 */
public interface ISeat {

    /** Whether a living creature already sits in the seat at {@code pos}: one merely standing there does not count. */
    static boolean isSeatOccupied(Level level, BlockPos pos) {
        return !level.getEntitiesOfClass(LivingEntity.class, new AABB(pos), e -> e.isAlive() && e.isPassenger()).isEmpty();
    }
}
