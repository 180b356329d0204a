package com.Cydatia.Goety.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/**
 * Finds blocks and places for things.
 */
public final class BlockFinder {
    private static final int SUMMON_RADIUS = 3;
    private static final int TRIES = 16;

    private BlockFinder() {
    }

    /**
     * A random place within 3 blocks of {@code pos} with room for {@code mob} to stand (two open blocks),
     * or {@code pos} itself when none is found.
     */
    public static BlockPos SummonRadius(BlockPos pos, Mob mob, ServerLevel level) {
        for (int i = 0; i < TRIES; i++) {
            BlockPos candidate = pos.offset(mob.getRandom().nextInt(SUMMON_RADIUS * 2 + 1) - SUMMON_RADIUS, 0,
                    mob.getRandom().nextInt(SUMMON_RADIUS * 2 + 1) - SUMMON_RADIUS);
            if (!level.getBlockState(candidate).blocksMotion() && !level.getBlockState(candidate.above()).blocksMotion()) {
                return candidate;
            }
        }
        return pos;
    }
}
