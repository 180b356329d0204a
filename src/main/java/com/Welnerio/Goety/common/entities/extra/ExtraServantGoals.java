/*
 * Builds the AI of an extra servant in one of two ways, chosen by the definition's replaceBrain
 * flag. setUp either fills the selectors with a full servant goal set (brainless) or keeps the
 * mob's installed goals, shifting, dropping or swapping them (reorder) and then adding
 * owner-following and owner-defending targets. movement and servantTargets are shared by both
 * paths. In the second path, goals added after reorder keep their stated priorities, because
 * reorder only touches goals that were already installed. The crossbow and melee goals share
 * priority 3, and the melee goal yields to the crossbow one while a projectile weapon is held.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.common.entities.ai.ServantPatrolGoal;
import com.Cydatia.Goety.common.entities.ai.SummonTargetGoal;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.entities.neutral.Owned;
import com.Welnerio.Goety.mixin.NearestAttackableTargetGoalAccessor;
import com.Welnerio.Goety.mixin.RandomStrollGoalAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ProjectileWeaponItem;

/**
 * Sets up the goals of an extra servant, either replacing its brain with a servant goal set
 * or adjusting the mob's own goals and adding the servant ones on top.
 */
final class ExtraServantGoals {

    private ExtraServantGoals() {
    }

    static <T extends PathfinderMob & IServant> void setUp(T servant, ExtraServantDefinition definition) {
        // Call once per mob: calling it again adds every servant goal a second time to the same
        // selectors.
        if (definition.replaceBrain()) {
            brainless(servant, definition);
        } else {
            onTopOfOwnGoals(servant, definition);
        }
    }

    private static <T extends PathfinderMob & IServant> void brainless(T servant, ExtraServantDefinition definition) {
        servant.goalSelector.addGoal(0, new FloatGoal(servant));
        // The crossbow goal is only added to mobs that implement CrossbowAttackMob, which keeps
        // the cast in crossbowGoal within its stated precondition.
        if (servant instanceof CrossbowAttackMob) {
            servant.goalSelector.addGoal(3, crossbowGoal(servant));
        }
        servant.goalSelector.addGoal(3, new HandMeleeGoal(servant));
        // Wandering comes only with following: a servant set not to follow its owner gets no
        // wander goal and stays put when idle.
        if (movement(servant, definition)) {
            servant.goalSelector.addGoal(6, new Summoned.WanderGoal<>(servant, 0.8D));
        }
        servant.goalSelector.addGoal(7, new LookAtPlayerGoal(servant, Player.class, 8.0F));
        servant.goalSelector.addGoal(8, new RandomLookAroundGoal(servant));
        servantTargets(servant);
        servant.targetSelector.addGoal(3, new HurtByTargetGoal(servant));
        // The predicate is checked each time a target is sought, so changing the servant's
        // hostility later turns player hunting on or off without rebuilding goals.
        servant.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(servant, Player.class, 10, true, false,
                player -> servant.isHostile()));
    }

    private static <T extends PathfinderMob & IServant> void onTopOfOwnGoals(T servant, ExtraServantDefinition definition) {
        reorder(servant, servant.goalSelector, definition, false);
        reorder(servant, servant.targetSelector, definition, definition.removePlayerTargets());
        // The result is ignored here; the mob's own stroll goals are already turned into servant
        // wanderers by reorder.
        movement(servant, definition);
        // Added after reorder so these priorities 1 and 2 are not shifted by goalShift.
        servantTargets(servant);
    }

    /** @return whether the mob follows its owner at all */
    private static <T extends PathfinderMob & IServant> boolean movement(T servant, ExtraServantDefinition definition) {
        if (!definition.followOwner()) {
            return false;
        }
        // Patrol sits at fixed priority 2 while following uses the configurable followPriority, so
        // the definition decides how following ranks against the mob's other goals.
        servant.goalSelector.addGoal(2, new ServantPatrolGoal<>(servant, servant.getCommandSpeed()));
        servant.goalSelector.addGoal(definition.followPriority(),
                new Summoned.FollowOwnerGoal<>(servant, servant.getFollowSpeed(), 10.0F, 2.0F));
        return true;
    }

    /** Goety's servant targeting: fight the owner's attackers and the owner's targets. */
    private static <T extends PathfinderMob & IServant> void servantTargets(T servant) {
        servant.targetSelector.addGoal(1, new SummonTargetGoal(servant));
        servant.targetSelector.addGoal(1, new Owned.OwnerHurtByTargetGoal<>(servant));
        servant.targetSelector.addGoal(2, new Owned.OwnerHurtTargetGoal<>(servant));
    }

    private static <T extends PathfinderMob & IServant> void reorder(T servant, GoalSelector selector,
                                                                     ExtraServantDefinition definition,
                                                                     boolean removePlayerTargets) {
        // Iterates over a copy because removeGoal and addGoal change the selector's goal set
        // during the loop.
        List<WrappedGoal> installed = new ArrayList<>(selector.getAvailableGoals());
        for (WrappedGoal wrapped : installed) {
            Goal goal = wrapped.getGoal();
            // The shifted priority, e.g. a goal at 1 with goalShift 2 ends up at 3; a negative
            // shift moves goals ahead.
            int priority = wrapped.getPriority() + definition.goalShift();
            boolean playerHunt = goal instanceof NearestAttackableTargetGoal<?> nearest
                    && Player.class.isAssignableFrom(((NearestAttackableTargetGoalAccessor) nearest).goety$getTargetType());
            // A goal is matched by either its simple or its fully qualified class name, so both
            // spellings in removeGoals work.
            boolean listed = definition.removeGoals().contains(goal.getClass().getSimpleName())
                    || definition.removeGoals().contains(goal.getClass().getName());
            // Player hunting is only dropped when the caller asks; for the goal selector this flag
            // is always false.
            if (listed || (removePlayerTargets && playerHunt)) {
                selector.removeGoal(goal);
                continue;
            }
            // Vanilla wandering is swapped for the servant wanderer at the same speed.
            if (goal instanceof RandomStrollGoal stroll) {
                selector.removeGoal(goal);
                selector.addGoal(priority,
                        new Summoned.WanderGoal<>(servant, ((RandomStrollGoalAccessor) stroll).goety$getSpeedModifier()));
                continue;
            }
            // With no shift the goal stays untouched at its original priority.
            if (definition.goalShift() != 0) {
                selector.removeGoal(goal);
                selector.addGoal(priority, goal);
            }
        }
    }

    private static Goal crossbowGoal(Mob servant) {
        // This cast is unchecked, so callers must only pass a monster that implements
        // CrossbowAttackMob, as the game's crossbow mobs are.
        return new CrossbowGoal<>((Monster & CrossbowAttackMob) servant);
    }

    /** Crossbow attack that marks the shooter as aggressive when it starts. */
    private static final class CrossbowGoal<T extends Monster & CrossbowAttackMob> extends RangedCrossbowAttackGoal<T> {
        private final T shooter;

        CrossbowGoal(T shooter) {
            // Moves at speed 1.0 and attacks within 8 blocks.
            super(shooter, 1.0D, 8.0F);
            this.shooter = shooter;
        }

        @Override
        public void start() {
            super.start();
            // Set after super.start so the shooter is flagged aggressive as the attack begins.
            this.shooter.setAggressive(true);
        }
    }

    /**
     * Vanilla's MeleeAttackGoal that stands down while a crossbow mob holds a projectile
     * weapon, so it shoots instead of charging.
     */
    private static final class HandMeleeGoal extends MeleeAttackGoal {
        HandMeleeGoal(PathfinderMob servant) {
            // The third argument keeps the mob chasing a target even when it cannot see it.
            super(servant, 1.0D, true);
        }

        private boolean shoots() {
            return mob instanceof CrossbowAttackMob
                    && mob.isHolding(stack -> stack.getItem() instanceof ProjectileWeaponItem);
        }

        @Override
        public boolean canUse() {
            return !shoots() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Checked while running too, so a mob that picks up a projectile weapon mid-fight
            // drops the melee chase at once.
            return !shoots() && super.canContinueToUse();
        }
    }
}
