package com.Cydatia.Goety.api.entities;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * A creature that can have an owner, with the owner's hostility and a limited lifespan.
 */
public interface IOwned {
    String TAG_OWNER = "Owner";

    @Nullable
    LivingEntity getTrueOwner();

    @Nullable
    UUID getOwnerId();

    void setOwnerId(@Nullable UUID id);

    /** The owner's network id on the client, -1 for none. */
    int getOwnerClientId();

    void setOwnerClientId(int id);

    boolean isHostile();

    void setHostile(boolean hostile);

    /** Turns hostile when the owner is hostile. */
    void checkHostility();

    boolean isNatural();

    void setNatural(boolean natural);

    boolean hasLifespan();

    void setHasLifespan(boolean hasLifespan);

    int getLifespan();

    void setLifespan(int lifespan);

    default void setTrueOwner(@Nullable LivingEntity owner) {
        this.setOwnerId(owner == null ? null : owner.getUUID());
        this.setOwnerClientId(owner == null ? -1 : owner.getId());
    }

    /** Limits the creature's life to {@code ticks}. */
    default void setLimitedLife(int ticks) {
        this.setHasLifespan(true);
        this.setLifespan(ticks);
    }

    /** Counts the lifespan down on the server; a creature whose life runs out dies. */
    default void ownedTick() {
        if (!(this instanceof LivingEntity living) || living.level().isClientSide || !this.hasLifespan()) {
            return;
        }
        int lifespan = this.getLifespan() - 1;
        this.setLifespan(lifespan);
        if (lifespan <= 0) {
            living.hurt(living.damageSources().generic(), Float.MAX_VALUE);
        }
    }

    default void saveOwnedData(CompoundTag tag) {
        if (this.getOwnerId() != null) {
            tag.putUUID(TAG_OWNER, this.getOwnerId());
        }
        tag.putBoolean("Hostile", this.isHostile());
        tag.putBoolean("Natural", this.isNatural());
        tag.putBoolean("HasLifespan", this.hasLifespan());
        tag.putInt("Lifespan", this.getLifespan());
    }

    default void readOwnedData(CompoundTag tag) {
        this.setOwnerId(tag.hasUUID(TAG_OWNER) ? tag.getUUID(TAG_OWNER) : null);
        this.setHostile(tag.getBoolean("Hostile"));
        this.setNatural(tag.getBoolean("Natural"));
        this.setHasLifespan(tag.getBoolean("HasLifespan"));
        this.setLifespan(tag.getInt("Lifespan"));
    }
}
