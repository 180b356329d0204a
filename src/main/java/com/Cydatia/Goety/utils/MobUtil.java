package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Helpers about mobs, their owners and allies.
 */
public final class MobUtil {
    /** Blocks a summon may be moved down to find the ground. */
    private static final int GROUND_SEARCH = 16;

    private MobUtil() {
    }

    /** Whether the two are allies: one owning the other, or both owned by the same owner. */
    public static boolean areAllies(Entity first, Entity second) {
        if (first == second) {
            return true;
        }
        LivingEntity firstOwner = first instanceof IOwned owned ? owned.getTrueOwner() : null;
        LivingEntity secondOwner = second instanceof IOwned owned ? owned.getTrueOwner() : null;
        return firstOwner == second || secondOwner == first || firstOwner != null && firstOwner == secondOwner;
    }

    /** The base lifespan of a summon, in ticks: 30 to 119 seconds. */
    public static int getSummonLifespan(Level level) {
        return MathHelper.secondsToTicks(30 + level.random.nextInt(90));
    }

    /** Who owns what {@code caster} summons: an owned caster's own owner, otherwise the caster. */
    public static LivingEntity getSummonOwner(LivingEntity caster) {
        LivingEntity owner = caster instanceof IOwned owned ? owned.getTrueOwner() : null;
        return owner != null ? owner : caster;
    }

    /** Moves the mob straight down until it stands on a block that blocks motion. */
    public static void moveDownToGround(Mob mob) {
        BlockPos pos = mob.blockPosition();
        int lowest = Math.max(mob.level().getMinBuildHeight(), pos.getY() - GROUND_SEARCH);
        while (pos.getY() > lowest && !mob.level().getBlockState(pos.below()).blocksMotion()) {
            pos = pos.below();
        }
        if (pos.getY() != mob.blockPosition().getY()) {
            mob.moveTo(mob.getX(), pos.getY(), mob.getZ(), mob.getYRot(), mob.getXRot());
        }
    }
}
