/*
 * A movement goal that takes an idle mob back to its stored plinth and rests it there. canUse
 * counts calls in which the mob has no target, is not resting and has a reachable plinth. Once the
 * count reaches RETURN_DELAY, start sets a path. tick then re-paths every 40 ticks until the mob
 * is within reach, where it calls PlinthHooks.rest. If the rest fails, idleTicks is set to -200.
 * That ends the goal through canContinueToUse and holds back the next start.
 */
package com.Welnerio.Goety.common.entities.ai;

import com.Welnerio.Goety.common.blocks.entities.PlinthBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;
import com.mojang.logging.LogUtils;

import java.util.EnumSet;

import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

public class PlinthReturnGoal extends Goal {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Mob mob;
    /**
     * Counts idle canUse calls. A negative value is the wait after a failed rest, and canUse has
     * to count it back up past zero first.
     */
    private int idleTicks;
    private int repathTicks;

    public PlinthReturnGoal(Mob mob) {
        this.mob = mob;
        // Only MOVE is claimed, so look and target goals keep running next to this one.
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // Having a target or resting resets the count, which also cancels a -200 wait, so the
        // delay starts over after every fight.
        if (mob.getTarget() != null || PlinthHooks.isResting(mob)) {
            idleTicks = 0;
            return false;
        }
        // With no plinth the count is neither raised nor reset.
        if (plinth() == null) return false;

        idleTicks++;

        // This needs RETURN_DELAY counted calls of canUse without a target or rest.
        return idleTicks >= PlinthHooks.RETURN_DELAY;
    }

    @Override
    public boolean canContinueToUse() {
        // idleTicks drops below zero only when tick sets it after a failed rest, which ends the
        // goal that same tick.
        return idleTicks >= 0 && mob.getTarget() == null && !PlinthHooks.isResting(mob) && plinth() != null;
    }

    @Override
    public void start() {
        repathTicks = 0;
        moveToPlinth();
        LOGGER.debug("Plinth: {} heads for its Plinth at {} (path found: {})",
                mob.getName().getString(),
                PlinthHooks.getPlinth(mob),
                mob.getNavigation().getPath() != null);
    }

    @Override
    public void stop() {
        // A failed rest keeps its wait.
        idleTicks = Math.min(idleTicks, 0);
        mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // Makes tick run every game tick, so the 40-step repath countdown counts real ticks.
        return true;
    }

    @Override
    public void tick() {
        PlinthBlockEntity plinth = plinth();

        // A goal left running while the mob rested can still tick once after a wake: a target comes first.
        if (plinth == null || mob.getTarget() != null) return;

        Vec3 center = plinth.restPosition();
        // Worked example: a mob 0.6 wide gets 0.95, which is raised to 1.5. A mob 2.0 wide gets
        // 2.0. The comparison uses squared distances, so no square root is taken.
        double reach = Math.max(1.5, mob.getBbWidth() * 0.75 + 0.5);

        if (mob.distanceToSqr(center) <= reach * reach) {
            if (!PlinthHooks.rest(mob, plinth)) {
                /* Resting failed: wait a while before trying again */
                idleTicks = -200;
            }

            return;
        }

        // start leaves this at 40, so the path is set again every 40 ticks while the mob is still
        // out of reach.
        if (--repathTicks <= 0) {
            moveToPlinth();
        }
    }

    private void moveToPlinth() {
        PlinthBlockEntity plinth = plinth();

        if (plinth != null) {
            Vec3 center = plinth.restPosition();
            // Moves wide mobs toward negative x and z. Width 0.6 gives (int)1.6 = 1 and a shift of
            // 0. Width 1.4 gives 2 and a shift of 0.5. Width 2.0 gives 3 and a shift of 1.0.
            double shift = (int) (mob.getBbWidth() + 1.0F) * 0.5 - 0.5;

            mob.getNavigation().moveTo(center.x - shift, center.y, center.z - shift, 1.0);
            repathTicks = 40;
        }
    }

    private PlinthBlockEntity plinth() {
        GlobalPos globalPos = PlinthHooks.getPlinth(mob);

        // A plinth in another dimension counts as absent, but it stays stored.
        if (globalPos != null && globalPos.dimension() == mob.level().dimension()) {
            PlinthBlockEntity plinth = PlinthHooks.plinthAt(mob.level(), globalPos.pos());
            // The stored plinth is cleared only when its chunk is loaded and holds no plinth. An
            // unloaded chunk keeps the link.
            if (plinth == null && mob.level().isLoaded(globalPos.pos())) PlinthHooks.clearPlinth(mob);
            return plinth;
        }

        return null;
    }
}
