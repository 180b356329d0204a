/*
 * Drives a servant's movement as an AI goal. destination picks the commanded position first;
 * otherwise it picks the bound position, but only if the servant is not staying and is more than
 * 16 blocks from it. The goal runs only while the servant has no attack target and is more than
 * about 1.4 blocks from that destination. Each tick it sets a new path only after the previous one
 * is done.
 */
package com.Cydatia.Goety.common.entities.ai;

import com.Cydatia.Goety.api.entities.ally.IServant;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

/**
 * Walks a servant to its commanded position, or back to its bound position when it strayed too far.
 */
public class ServantPatrolGoal<T extends PathfinderMob & IServant> extends Goal {
    /** Squared distance from the bound position beyond which the servant walks back. */
    private static final double BOUND_RANGE_SQR = 16.0D * 16.0D;
    private final T servant;
    private final double speed;

    public ServantPatrolGoal(T servant, double speed) {
        this.servant = servant;
        this.speed = speed;
        // Claims only the MOVE flag, so look and target goals can run alongside it.
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Nullable
    private BlockPos destination() {
        // A commanded servant heads to its command position even when staying. If that position is
        // null, the goal cannot start.
        if (this.servant.isCommanded()) {
            return this.servant.getCommandPos();
        }
        BlockPos bound = this.servant.getBoundPos();
        // Compares squared distances to avoid a square root. 16 blocks squared is 256, so a
        // servant 17 blocks off (289) walks back, while one 15 blocks off (225) does not.
        return bound != null && !this.servant.isStaying()
                && bound.distToCenterSqr(this.servant.position()) > BOUND_RANGE_SQR ? bound : null;
    }

    @Override
    public boolean canUse() {
        BlockPos destination = this.destination();
        // A squared distance of 2.0 is about 1.41 blocks, so the goal does not start for a servant
        // already standing at its destination.
        return this.servant.getTarget() == null && destination != null
                && destination.distToCenterSqr(this.servant.position()) > 2.0D;
    }

    @Override
    public void tick() {
        BlockPos destination = this.destination();
        // Sets a new path only when navigation has finished, so a path in progress is not
        // restarted each tick. The goal keeps running while canContinueToUse, which defaults to
        // canUse, holds.
        if (destination != null && this.servant.getNavigation().isDone()) {
            this.servant.getNavigation().moveTo(destination.getX() + 0.5D, destination.getY(), destination.getZ() + 0.5D, this.speed);
        }
    }

    @Override
    public void stop() {
        // Stops the current path when the goal ends, for example when the servant gains a target.
        this.servant.getNavigation().stop();
    }
}
