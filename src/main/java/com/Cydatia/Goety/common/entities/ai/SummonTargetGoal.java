/*
 * Lets a summon take on its owner's attack target as a target-flag goal. ownersTarget finds the
 * owner through IOwned and, when the owner is a mob, takes its living target, skipping the summon
 * itself. canUse succeeds when that target differs from the summon's own, and start copies it
 * over.
 */
package com.Cydatia.Goety.common.entities.ai;

import com.Cydatia.Goety.api.entities.IOwned;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jetbrains.annotations.Nullable;

/**
 * Makes a summon attack what its owner is fighting: the owner mob's target.
 */
public class SummonTargetGoal extends Goal {
    private final PathfinderMob summon;

    public SummonTargetGoal(PathfinderMob summon) {
        this.summon = summon;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Nullable
    private LivingEntity ownersTarget() {
        // A summon that is not IOwned, a missing owner, or an owner that is not a Mob, such as a
        // player, all give no target.
        LivingEntity owner = this.summon instanceof IOwned owned ? owned.getTrueOwner() : null;
        LivingEntity target = owner instanceof Mob mob ? mob.getTarget() : null;
        // The self check stops an owner that is fighting its own summon from making that summon
        // target itself.
        return target != null && target != this.summon && target.isAlive() ? target : null;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = this.ownersTarget();
        // Comparing with the summon's current target keeps the goal from starting again once the
        // target has been copied.
        return target != null && target != this.summon.getTarget();
    }

    @Override
    public void start() {
        // Calls ownersTarget again instead of keeping the result from canUse.
        this.summon.setTarget(this.ownersTarget());
    }
}
