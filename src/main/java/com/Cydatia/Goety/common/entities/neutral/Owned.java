/*
 * Stores whom a creature belongs to, whether it counts as hostile, and a lifespan, and adds two
 * target goals that pull a mob into its owner's fights. The owner is kept as a UUID on the server
 * and as a network id for the client, and getTrueOwner chooses by side; the owned tick runs only
 * while a UUID is set. Both goals find the owner through ownerOf, so they work on any Mob
 * implementing IOwned and do nothing for others.
 */
package com.Cydatia.Goety.common.entities.neutral;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.utils.EntityFinder;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A creature that can have an owner. Holds the owner, hostility and lifespan state of {@link IOwned}.
 */
public abstract class Owned extends PathfinderMob implements IOwned {
    @Nullable
    private UUID ownerId;
    /**
     * -1 means no owner is known on the client; any negative value is treated the same way.
     */
    private int ownerClientId = -1;
    private boolean hostile, natural, hasLifespan;
    private int lifespan;

    protected Owned(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.ownerId != null) {
            this.ownedTick();
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        this.saveOwnedData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.readOwnedData(tag);
    }

    @Nullable
    @Override
    public LivingEntity getTrueOwner() {
        // The client resolves the network id and never returns the entity itself; the server looks
        // the UUID up through EntityFinder, giving null when that lookup finds no one.
        if (this.level().isClientSide) {
            Entity entity = this.ownerClientId < 0 ? null : this.level().getEntity(this.ownerClientId);
            return entity instanceof LivingEntity living && living != this ? living : null;
        }
        return this.ownerId == null ? null : EntityFinder.getLivingEntityByUuiD(this.level(), this.ownerId);
    }

    @Nullable
    @Override
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Override
    public void setOwnerId(@Nullable UUID id) {
        this.ownerId = id;
    }

    @Override
    public int getOwnerClientId() {
        return this.ownerClientId;
    }

    @Override
    public void setOwnerClientId(int id) {
        this.ownerClientId = id;
    }

    @Override
    public boolean isHostile() {
        // A creature with no owner always counts as hostile; an owned one only when the flag is
        // set.
        return this.ownerId == null || this.hostile;
    }

    @Override
    public void setHostile(boolean hostile) {
        this.hostile = hostile;
    }

    @Override
    public void checkHostility() {
        LivingEntity owner = this.getTrueOwner();
        // Server only, and it only ever switches hostility on. Example: a servant whose owner is
        // itself an owned creature with no owner UUID becomes hostile, because that owner counts
        // as hostile.
        if (!this.level().isClientSide && (owner instanceof Enemy || owner instanceof IOwned owned && owned.isHostile())) {
            this.setHostile(true);
        }
    }

    @Override
    public boolean isNatural() {
        return this.natural;
    }

    @Override
    public void setNatural(boolean natural) {
        this.natural = natural;
    }

    @Override
    public boolean hasLifespan() {
        return this.hasLifespan;
    }

    @Override
    public void setHasLifespan(boolean hasLifespan) {
        this.hasLifespan = hasLifespan;
    }

    @Override
    public int getLifespan() {
        return this.lifespan;
    }

    @Override
    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    /** The owner of an owned mob, or null. */
    @Nullable
    private static LivingEntity ownerOf(Mob mob) {
        return mob instanceof IOwned owned ? owned.getTrueOwner() : null;
    }

    /** Targets whatever last hurt the owner. */
    public static class OwnerHurtByTargetGoal<T extends Mob> extends Goal {
        private final T mob;
        /**
         * Timestamp of the owner's last hit already answered, so each new hit triggers the goal
         * once.
         */
        private int timestamp;

        public OwnerHurtByTargetGoal(T mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            LivingEntity owner = ownerOf(this.mob);
            if (owner == null) return false;
            LivingEntity attacker = owner.getLastHurtByMob();
            // Skips the mob itself, dead attackers and a hit already answered; a new hit changes
            // the owner's timestamp and lets the goal fire again.
            return attacker != null && attacker != this.mob && attacker.isAlive()
                    && owner.getLastHurtByMobTimestamp() != this.timestamp;
        }

        @Override
        public void start() {
            LivingEntity owner = ownerOf(this.mob);
            if (owner != null) {
                this.mob.setTarget(owner.getLastHurtByMob());
                this.timestamp = owner.getLastHurtByMobTimestamp();
            }
        }
    }

    /** Targets whatever the owner last hurt. */
    public static class OwnerHurtTargetGoal<T extends Mob> extends Goal {
        private final T mob;
        private int timestamp;

        public OwnerHurtTargetGoal(T mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean canUse() {
            LivingEntity owner = ownerOf(this.mob);
            if (owner == null) return false;
            LivingEntity victim = owner.getLastHurtMob();
            // Also skips victims with the same owner, so the owner striking one of its own
            // creatures does not set the others on it.
            return victim != null && victim != this.mob && victim.isAlive()
                    && !(victim instanceof IOwned owned && owned.getTrueOwner() == owner)
                    && owner.getLastHurtMobTimestamp() != this.timestamp;
        }

        @Override
        public void start() {
            LivingEntity owner = ownerOf(this.mob);
            if (owner != null) {
                // Same one-shot pattern as the hurt-by goal: the stored timestamp keeps canUse
                // false until the owner hits something new.
                this.mob.setTarget(owner.getLastHurtMob());
                this.timestamp = owner.getLastHurtMobTimestamp();
            }
        }
    }
}
