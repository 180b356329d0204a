/*
 * Keeps a servant's command state and gives it two movement goals. Each tick, after the
 * owned-creature tick, a dead target is cleared, and the servant tick runs while an owner UUID is
 * set; servant data is saved and read right after the owned data. Staying, wandering, a bound
 * position and a pending command are separate fields that the getters combine: a command hides
 * staying. The wander and follow goals read these flags to decide which of them may run, so for an
 * owned servant with none set the wander goal stands aside and the follow goal can run. Setting a
 * priority target also sets the normal target and starts a 100-tick window.
 */
package com.Cydatia.Goety.common.entities.ally;

import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.common.entities.neutral.Owned;
import com.Cydatia.Goety.utils.ModDamageSource;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A summoned servant: an owned creature that follows, wanders, stays or guards a bound position and
 * takes commands.
 */
public abstract class Summoned extends Owned implements IServant {
    private int hasSummonCheck;
    private boolean wandering, staying, upgraded;
    @Nullable
    private BlockPos boundPos;
    /**
     * Dimension of the bound position as a resource location string; it starts as the overworld's.
     */
    private String boundDim = Level.OVERWORLD.location().toString();
    @Nullable
    private BlockPos commandPos;
    @Nullable
    private LivingEntity commandEntity;
    /**
     * commandTick is set to 200 when a command position is given and to 0 when it is cleared.
     */
    private int commandTick, noHealTime, killChance;
    @Nullable
    private LivingEntity priorityTarget;
    @Nullable
    private BlockPos priorityPos;
    private int priorityTime;
    private long ticketTime;

    protected Summoned(EntityType<? extends Summoned> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        // A dead target is dropped, as the game's target goals drop it.
        if (this.getTarget() != null && !this.getTarget().isAlive()) this.setTarget(null);
        // Only servants with an owner UUID run the servant logic, so wild ones skip it.
        if (this.getOwnerId() != null) {
            this.servantTick();
        }
    }

    /** Owned servants are never despawned by distance. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        // Wild servants fall back to the usual distance rule.
        return this.getOwnerId() == null && super.removeWhenFarAway(distance);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        this.saveServantData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.readServantData(tag);
    }

    @Override
    public int getHasSummonCheck() { return this.hasSummonCheck; }

    @Override
    public void setHasSummonCheck(int i) { this.hasSummonCheck = i; }

    @Override
    public boolean isWandering() { return this.wandering; }

    @Override
    public void setWandering(boolean wandering) { this.wandering = wandering; }

    /**
     * A command takes precedence without touching the staying flag: once the command position is
     * cleared, a servant that was told to stay stays again.
     */
    @Override
    public boolean isStaying() { return this.staying && !this.isCommanded(); }

    @Override
    public void setStaying(boolean staying) { this.staying = staying; }

    @Override
    public boolean isUpgraded() { return this.upgraded; }

    @Override
    public void setUpgraded(boolean upgraded) { this.upgraded = upgraded; }

    @Override
    public boolean canUpdateMove() { return true; }

    @Nullable
    @Override
    public BlockPos getBoundPos() { return this.boundPos; }

    @Override
    public void setBoundPos(@Nullable BlockPos pos) {
        this.boundPos = pos;
        // A new bound position also records the current dimension; clearing it with null leaves
        // the old dimension string in place.
        if (pos != null) this.setBoundDim(this.level().dimension());
    }

    @Override
    public String getBoundDim() { return this.boundDim; }

    @Override
    public void setBoundDim(String dim) { this.boundDim = dim; }

    /**
     * A command is pending exactly while a command position is set; the command entity alone does
     * not count.
     */
    @Override
    public boolean isCommanded() { return this.commandPos != null; }

    @Nullable
    @Override
    public BlockPos getCommandPos() { return this.commandPos; }

    @Override
    public void setCommandPos(@Nullable BlockPos pos) { this.setCommandPos(pos, true); }

    @Override
    public void setCommandPos(@Nullable BlockPos pos, boolean clearEntity) {
        // The one-argument form passes true, dropping any tracked entity; setCommandPosEntity
        // passes false so the entity it just stored survives.
        if (clearEntity) this.commandEntity = null;
        this.commandPos = pos;
        this.commandTick = pos == null ? 0 : 200;
    }

    @Override
    public void setCommandPosEntity(@Nullable LivingEntity entity) {
        this.commandEntity = entity;
        // Commands to the entity's current block position; passing null clears only the entity and
        // leaves any earlier command position.
        if (entity != null) this.setCommandPos(entity.blockPosition(), false);
    }

    @Nullable
    @Override
    public LivingEntity getCommandPosEntity() { return this.commandEntity; }

    @Override
    public int getCommandTick() { return this.commandTick; }

    @Override
    public void setCommandTick(int tick) { this.commandTick = tick; }

    @Override
    public int getNoHealTime() { return this.noHealTime; }

    @Override
    public void setNoHealTime(int time) { this.noHealTime = time; }

    @Override
    public int getKillChance() { return this.killChance; }

    @Override
    public void setKillChance(int chance) { this.killChance = chance; }

    @Override
    public long getTicketTime() { return this.ticketTime; }

    @Override
    public void setTicketTime(long time) { this.ticketTime = time; }

    @Nullable
    @Override
    public LivingEntity getPriorityTarget() { return this.priorityTarget; }

    @Override
    public void setPriorityTarget(@Nullable LivingEntity target) {
        this.priorityTarget = target;
        // The priority target becomes the ordinary target through overrideSetTarget, so an
        // override of that method applies here too.
        this.overrideSetTarget(target);
        // Only a real target starts the 100-tick window and records where it stood; null clears
        // both targets but keeps the old time and position.
        if (target != null) {
            this.priorityTime = 100;
            this.priorityPos = target.blockPosition();
        }
    }

    @Override
    public int getPriorityTime() { return this.priorityTime; }

    @Override
    public void setPriorityTime(int time) { this.priorityTime = time; }

    @Nullable
    @Override
    public BlockPos getPriorityPos() { return this.priorityPos; }

    @Override
    public void setPriorityPos(@Nullable BlockPos pos) { this.priorityPos = pos; }

    @Override
    public void overrideSetTarget(@Nullable LivingEntity target) { this.setTarget(target); }

    @Override
    public void tryKill(Player commander) {
        // Dismissal deals Float.MAX_VALUE damage of the dismissed kind rather than removing the
        // entity, so it goes through normal hurt and death handling.
        this.hurt(ModDamageSource.getDamageSource(this.level(), ModDamageSource.DISMISSED), Float.MAX_VALUE);
    }

    /** Wanders at random, but only when the servant is free to: wild, told to wander, or guarding its bound position. */
    public static class WanderGoal<T extends PathfinderMob & IServant> extends RandomStrollGoal {
        private final T servant;

        public WanderGoal(T servant, double speed) {
            super(servant, speed);
            this.servant = servant;
        }

        /**
         * Free means not staying and not commanded, and then either no owner found, told to
         * wander, or guarding a bound position. Example: an owned servant with no bound position
         * that is not wandering is not free, so it does not stroll.
         */
        private boolean free() {
            return !this.servant.isStaying() && !this.servant.isCommanded()
                    && (this.servant.getTrueOwner() == null || this.servant.isWandering() || this.servant.getBoundPos() != null);
        }

        @Override
        public boolean canUse() {
            // The checks run before the base class's random chance, so a servant that is not free
            // never picks a stroll target.
            return this.free() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            // Rechecked while walking, so a stay or command given mid-stroll ends the stroll on
            // the next check.
            return this.free() && super.canContinueToUse();
        }
    }

    /** Walks after the owner once it is more than {@code start} blocks away, until within {@code stop}. */
    public static class FollowOwnerGoal<T extends PathfinderMob & IServant> extends Goal {
        private final T servant;
        private final double speed;
        private final float start, stop;
        @Nullable
        private LivingEntity owner;
        private int recalculate;

        public FollowOwnerGoal(T servant, double speed, float start, float stop) {
            this.servant = servant;
            this.speed = speed;
            this.start = start;
            this.stop = stop;
            // The MOVE and LOOK flags keep other goals that move or turn the servant from running
            // beside this one.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Exactly the case the wander goal rules out for an owned servant: no wander, stay,
         * command or bound position, and AI enabled.
         */
        private boolean following() {
            return !this.servant.isWandering() && !this.servant.isStaying() && !this.servant.isCommanded()
                    && this.servant.getBoundPos() == null && !this.servant.isNoAi();
        }

        @Override
        public boolean canUse() {
            LivingEntity owner = this.servant.getTrueOwner();
            // Starts only at or beyond start blocks, compared squared. Example: start 10 needs a
            // squared distance of at least 100.
            if (owner == null || owner.isSpectator() || !this.following()
                    || this.servant.distanceToSqr(owner) < (double) (this.start * this.start)) {
                return false;
            }
            // The owner found here is kept for the whole run instead of being looked up each tick.
            this.owner = owner;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps going until within stop blocks; with stop 2 it ends once the squared distance
            // is 4 or less, or when the owner dies or the servant's mode changes.
            return this.owner != null && this.owner.isAlive() && this.following()
                    && this.servant.distanceToSqr(this.owner) > (double) (this.stop * this.stop);
        }

        @Override
        public void start() {
            // Resetting to 0 makes the first tick path at once, since the counter drops to -1.
            this.recalculate = 0;
        }

        @Override
        public void stop() {
            this.owner = null;
            // Stopping navigation keeps the servant from finishing the walk after the goal ends.
            this.servant.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (this.owner == null) return;
            // The path to the owner is redone every 10 ticks, so it tracks a moving owner without
            // pathfinding every tick.
            if (--this.recalculate <= 0) {
                this.recalculate = 10;
                this.servant.getNavigation().moveTo(this.owner, this.speed);
            }
        }
    }
}
