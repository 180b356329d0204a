/*
 * Extends the owned-creature contract with the state a serving creature needs: movement modes, a
 * bound home position and dimension, a timed command target, a priority target and several timers.
 * Implementers supply the getters and setters. The default servantTick lowers each timer by one
 * per call, so it is meant to run once per tick. saveServantData and readServantData write and
 * read only wandering, staying, upgraded, the bound position and dimension, and kill chance under
 * fixed keys. Command, priority and timer values are not saved.
 */
package com.Cydatia.Goety.api.entities.ally;

import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * An owned creature that serves: it follows, wanders, stays, guards a bound position and takes
 * commands from its owner.
 */
public interface IServant extends IOwned {

    int getHasSummonCheck();

    void setHasSummonCheck(int i);

    boolean isWandering();

    void setWandering(boolean wandering);

    boolean isStaying();

    void setStaying(boolean staying);

    boolean isUpgraded();

    void setUpgraded(boolean upgraded);

    boolean canUpdateMove();

    @Nullable
    BlockPos getBoundPos();

    void setBoundPos(@Nullable BlockPos pos);

    String getBoundDim();

    void setBoundDim(String dim);

    /**
     * Stores the dimension as its id string, such as minecraft:overworld, so it can be written
     * with putString.
     */
    default void setBoundDim(ResourceKey<Level> dim) {
        this.setBoundDim(dim.location().toString());
    }

    boolean isCommanded();

    @Nullable
    BlockPos getCommandPos();

    void setCommandPos(@Nullable BlockPos pos);

    void setCommandPos(@Nullable BlockPos pos, boolean clearEntity);

    void setCommandPosEntity(@Nullable LivingEntity entity);

    @Nullable
    LivingEntity getCommandPosEntity();

    int getCommandTick();

    void setCommandTick(int tick);

    int getNoHealTime();

    void setNoHealTime(int time);

    int getKillChance();

    void setKillChance(int chance);

    long getTicketTime();

    void setTicketTime(long time);

    @Nullable
    LivingEntity getPriorityTarget();

    void setPriorityTarget(@Nullable LivingEntity target);

    int getPriorityTime();

    void setPriorityTime(int time);

    @Nullable
    BlockPos getPriorityPos();

    void setPriorityPos(@Nullable BlockPos pos);

    void overrideSetTarget(@Nullable LivingEntity target);

    /** Dismisses the servant at its commander's order. */
    void tryKill(Player commander);

    /** Speed modifier used when walking to a commanded position. */
    default double getCommandSpeed() {
        return 1.0D;
    }

    /** Speed modifier used when following the owner. */
    default double getFollowSpeed() {
        return 1.0D;
    }

    /**
     * Counts the command, priority and no-heal timers down; a command ends when its time runs out and a
     * dead priority target is dropped.
     */
    default void servantTick() {
        // The command tick counts down only while commanded. When it reaches zero or below,
        // setCommandPos(null) ends the command; for example, a tick of 1 becomes 0 and clears the
        // position in the same call.
        if (this.isCommanded()) {
            this.setCommandTick(this.getCommandTick() - 1);
            if (this.getCommandTick() <= 0) {
                this.setCommandPos(null);
            }
        }
        // A dead priority target clears both the target and its position. Because of the else, the
        // priority timer is not lowered on the call that clears a dead target.
        LivingEntity priority = this.getPriorityTarget();
        if (priority != null && !priority.isAlive()) {
            this.setPriorityTarget(null);
            this.setPriorityPos(null);
        } else if (this.getPriorityTime() > 0) {
            this.setPriorityTime(this.getPriorityTime() - 1);
        }
        // Guarded at zero so the no-heal timer stops at 0 rather than going negative.
        if (this.getNoHealTime() > 0) {
            this.setNoHealTime(this.getNoHealTime() - 1);
        }
    }

    default void saveServantData(CompoundTag tag) {
        tag.putBoolean("Wandering", this.isWandering());
        tag.putBoolean("Staying", this.isStaying());
        tag.putBoolean("Upgraded", this.isUpgraded());
        // BoundPos is packed into one long and written only when set. readServantData treats a
        // missing key as no bound position.
        if (this.getBoundPos() != null) {
            tag.putLong("BoundPos", this.getBoundPos().asLong());
        }
        tag.putString("BoundDim", this.getBoundDim());
        tag.putInt("KillChance", this.getKillChance());
    }

    default void readServantData(CompoundTag tag) {
        this.setWandering(tag.getBoolean("Wandering"));
        this.setStaying(tag.getBoolean("Staying"));
        this.setUpgraded(tag.getBoolean("Upgraded"));
        this.setBoundPos(tag.contains("BoundPos") ? BlockPos.of(tag.getLong("BoundPos")) : null);
        // The dimension is applied only when the key exists; otherwise the implementer's current
        // value is kept.
        if (tag.contains("BoundDim")) {
            this.setBoundDim(tag.getString("BoundDim"));
        }
        // Missing keys read as false or 0, so a tag without these entries loads with those
        // defaults.
        this.setKillChance(tag.getInt("KillChance"));
    }
}
