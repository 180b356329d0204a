/*
 * Turns a pathfinding mob into a servant that can be owned, commanded and given a priority target.
 * Its per-type behaviour comes from a definition looked up by the real entity type and cached. The
 * definition can seed NBT at construction and under loaded data, add servant goals, and replace
 * the parent's brain, which changes target reads, server AI steps, item pickup and interaction. It
 * can also make the mob name itself and report its type as a parent type. Each tick runs the
 * parent tick inside a flag window so peaceful discards can be refused, then runs the owned and
 * servant ticks when an owner id is set.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.utils.EntityFinder;
import com.Cydatia.Goety.utils.MobUtil;
import com.Cydatia.Goety.utils.ModDamageSource;
import com.Welnerio.Goety.mixin.MobTargetAccessor;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

public abstract class ExtraServantTemplate extends PathfinderMob implements IServant, ExtraServant {

    /**
     * Server-side owner identity. Null means unowned, which makes isHostile true, allows distance
     * despawn and item pickup, and skips the owned and servant ticks.
     */
    @Nullable
    private UUID ownerId;
    /**
     * Numeric owner id used only on the client by getTrueOwner; any negative value means no owner.
     */
    private int ownerClientId = -1;
    /**
     * The hostile flag only matters once an owner is set, because isHostile is already true for
     * any unowned servant.
     */
    private boolean hostile, natural, hasLifespan;
    private int lifespan;
    private int hasSummonCheck;
    private boolean wandering, staying, upgraded;
    @Nullable
    private BlockPos boundPos;
    /**
     * setBoundPos with a non-null position replaces this default with the current level's
     * dimension.
     */
    private String boundDim = Level.OVERWORLD.location().toString();
    @Nullable
    private BlockPos commandPos;
    @Nullable
    private LivingEntity commandEntity;
    /**
     * setCommandPos sets commandTick to 200 for a position and to 0 for null; noHealTime and
     * killChance are only stored and returned here.
     */
    private int commandTick, noHealTime, killChance;
    @Nullable
    private LivingEntity priorityTarget;
    @Nullable
    private BlockPos priorityPos;
    /**
     * This class sets it to 100 on each non-null priority target; otherwise it holds whatever
     * setPriorityTime gives.
     */
    private int priorityTime;
    private long ticketTime;
    /**
     * While true, getType reports the definition's parent type instead of the real one.
     */
    private boolean renderingAsParent;
    /** True while the entity is inside {@link #tick()}; discards during a tick are caught by {@link #remove}. */
    private boolean ticking;
    /** True during {@link #convertTo}: the discard that removes the converted mob is not blocked. */
    private boolean converting;

    /**
     * Cached by goety$definition. While the lookup yields null it is retried on each call, and
     * every caller treats null as plain parent behaviour.
     */
    @Nullable
    private ExtraServantDefinition definition;

    /**
     * The parent's fresh state is saved and read back merged with the definition data, so
     * definition keys override defaults. For example, default a=1 and definition a=3 loads a=3,
     * while keys the definition lacks keep their defaults. Only the parent's save and read run
     * here, so servant-layer keys are untouched.
     */
    public ExtraServantTemplate(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        ExtraServantDefinition def = goety$definition();
        // Server side only: the definition's NBT is merged over the parent's freshly saved data.
        if (def != null && def.data() != null && !level.isClientSide) {
            CompoundTag tag = new CompoundTag();
            super.addAdditionalSaveData(tag);
            super.readAdditionalSaveData(tag.merge(def.data()));
        }
    }

    // region definition & brain delegation
    @Nullable
    @Override
    public ExtraServantDefinition goety$definition() {
        if (this.definition == null) {
            // super.getType is used so the lookup keys on the real type even while
            // renderingAsParent makes getType report the parent.
            this.definition = ExtraServants.definition(super.getType());
        }
        return this.definition;
    }

    @Override
    public void goety$setRenderingAsParent(boolean asParent) {
        this.renderingAsParent = asParent;
    }

    /** Reports the parent type while rendering as the parent. */
    @Override
    public EntityType<?> getType() {
        if (this.renderingAsParent) {
            // Falls through to the real type when the definition yields no parent type, so the
            // result is never null.
            EntityType<?> parent = ExtraServants.parentType(goety$definition());
            if (parent != null) return parent;
        }
        return super.getType();
    }

    /** Registers the parent's goals, then the servant goals from the definition. */
    @Override
    public void registerGoals() {
        super.registerGoals();
        ExtraServantDefinition def = goety$definition();
        if (def != null) {
            ExtraServantGoals.setUp(this, def);
        }
    }

    @Nullable
    @Override
    public LivingEntity getTarget() {
        ExtraServantDefinition def = goety$definition();
        // Replace-brain types read the target through the MobTargetAccessor mixin rather than the
        // parent's getTarget override.
        return def != null && def.replaceBrain() ? ((MobTargetAccessor) this).goety$getGoalTarget() : super.getTarget();
    }

    /** Replace-brain types skip the parent's server AI step. */
    @Override
    public void customServerAiStep() {
        ExtraServantDefinition def = goety$definition();
        if (def == null || !def.replaceBrain()) {
            super.customServerAiStep();
        }
    }
    // endregion

    // region ticking

    @Override
    public void tick() {
        // The flag is cleared in finally, so an exception from the parent tick cannot leave remove
        // blocking discards on later calls.
        this.ticking = true;
        try {
            super.tick();
        } finally {
            this.ticking = false;
        }
        // The ownership ticks run after the flag is cleared, so any discard they trigger is not
        // blocked by remove.
        if (this.ownerId != null) {
            this.ownedTick();
            this.servantTick();
        }
    }
    // endregion

    // region removal (owned servants survive peaceful difficulty)
    /**
     * Ignores discards during {@link #tick()} on peaceful difficulty for non-hostile servants,
     * unless the entity is being converted.
     */
    @Override
    public void remove(RemovalReason reason) {
        // All five conditions must hold to skip removal. An owned non-hostile servant discarded
        // mid-tick on peaceful stays. The same discard on easy goes through, as does one on an
        // unowned servant (isHostile is true) or a removal with any other reason.
        if (reason == RemovalReason.DISCARDED && this.ticking && !this.converting
                && !isHostile() && this.level().getDifficulty() == Difficulty.PEACEFUL) {
            return;
        }
        super.remove(reason);
    }

    /**
     * Sets the converting latch so the discard of this mob during conversion is not swallowed by
     * the peaceful guard in {@link #remove}; the latch is cleared even if conversion throws.
     */
    @Nullable
    @Override
    public <T extends Mob> T convertTo(EntityType<T> target, boolean keepEquipment) {
        this.converting = true;
        try {
            return super.convertTo(target, keepEquipment);
        } finally {
            this.converting = false;
        }
    }
    // endregion

    // region persistence (servant-layer keys + definition NBT overrides)
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Parent data is written first, then ownership keys, then servant keys; loading reads them
        // in the same order.
        super.addAdditionalSaveData(tag);
        this.saveOwnedData(tag);
        this.saveServantData(tag);
    }

    /**
     * Definition-supplied NBT is used as a base beneath the entity's own save data, so the saved
     * values win.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        ExtraServantDefinition def = goety$definition();
        // For example, definition {a:1, b:2} and saved {b:5} give {a:1, b:5} for the parent read.
        // Merging into a copy keeps the cached definition tag unchanged, since merge writes into
        // its receiver.
        CompoundTag data = def != null && def.data() != null ? def.data().copy().merge(tag) : tag;
        super.readAdditionalSaveData(data);
        // Ownership and servant data are read from the raw tag, not the merged one, so definition
        // NBT never supplies those keys.
        this.readOwnedData(tag);
        this.readServantData(tag);
    }
    // endregion

    // region Goety ownership contracts

    @Override
    public boolean canAttack(LivingEntity target) {
        // The owner is resolved on each call; when none resolves, only the parent's check applies.
        LivingEntity owner = this.getTrueOwner();
        if (owner != null) {
            // This refuses the owner, its allies, and any IOwned mob whose true owner is the same
            // instance (compared by reference).
            if (target == owner || MobUtil.areAllies(owner, target)) return false;
            if (target instanceof IOwned ownable && ownable.getTrueOwner() == owner) return false;
        }
        return super.canAttack(target);
    }

    /** Owned servants are never despawned by distance. */
    @Override
    public boolean removeWhenFarAway(double distance) {
        // Once an owner id is set this is false at any distance; unowned servants defer to the
        // parent.
        return this.ownerId == null && super.removeWhenFarAway(distance);
    }

    @Override
    public boolean shouldDespawnInPeaceful() {
        // Non-hostile servants never despawn in peaceful; hostile ones, including every unowned
        // servant, defer to the parent.
        return this.isHostile() && super.shouldDespawnInPeaceful();
    }

    public boolean isPreventingPlayerRest(Player player) {
        // Follows isHostile, so any unowned servant prevents rest, and an owned one does only when
        // marked hostile.
        return this.isHostile();
    }

    /** Owned servants and brain-replacing types don't pick up items. */
    @Override
    public boolean wantsToPickUp(ItemStack stack) {
        ExtraServantDefinition def = goety$definition();
        // Requires no owner and no brain replacement before the parent's check is consulted.
        return this.ownerId == null && (def == null || !def.replaceBrain()) && super.wantsToPickUp(stack);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ExtraServantDefinition def = goety$definition();
        // PASS makes replace-brain types skip the parent's interaction handling entirely.
        return def != null && def.replaceBrain() ? InteractionResult.PASS : super.mobInteract(player, hand);
    }

    /** Names the servant after its parent type. */
    @Override
    public Component getTypeName() {
        EntityType<?> parent = ExtraServants.parentType(goety$definition());
        // The translation key receives the parent's description as its argument.
        return parent != null
                ? Component.translatable("entity.goety.extra_servant", parent.getDescription())
                : super.getTypeName();
    }

    /** Servants use the parent mob's loot table. */
    @Override
    public ResourceKey<LootTable> getDefaultLootTable() {
        EntityType<?> parent = ExtraServants.parentType(goety$definition());
        return parent != null ? parent.getDefaultLootTable() : super.getDefaultLootTable();
    }
    // endregion

    // region IOwned

    @Nullable
    @Override
    public LivingEntity getTrueOwner() {
        // The client resolves the owner from the synced numeric id rather than the UUID.
        if (this.level().isClientSide) {
            Entity entity = this.ownerClientId < 0 ? null : this.level().getEntity(this.ownerClientId);
            // Rejects a non-living entity and this entity itself, so an id that points back at the
            // servant yields no owner.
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
    // endregion

    // region IServant

    @Override
    public void setHostile(boolean hostile) {
        this.hostile = hostile;
    }

    @Override
    public boolean isHostile() {
        // For example, ownerId null gives true whatever the flag says, and owned with hostile
        // false gives false.
        return this.ownerId == null || this.hostile;
    }

    @Override
    public void checkHostility() {
        // This can only set hostility to true. An owner that is neither an Enemy nor a hostile
        // IOwned leaves the current flag unchanged, and the client never changes it.
        if (!this.level().isClientSide) {
            LivingEntity owner = this.getTrueOwner();
            if (owner instanceof Enemy || owner instanceof IOwned ownable && ownable.isHostile()) {
                this.setHostile(true);
            }
        }
    }

    @Override
    public void setNatural(boolean natural) {
        this.natural = natural;
    }

    @Override
    public boolean isNatural() {
        return this.natural;
    }

    @Override
    public void setHasLifespan(boolean hasLifespan) {
        this.hasLifespan = hasLifespan;
    }

    @Override
    public boolean hasLifespan() {
        return this.hasLifespan;
    }

    @Override
    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    @Override
    public int getLifespan() {
        return this.lifespan;
    }

    @Override
    public int getHasSummonCheck() {
        return this.hasSummonCheck;
    }

    @Override
    public void setHasSummonCheck(int i) {
        this.hasSummonCheck = i;
    }

    @Override
    public boolean isWandering() {
        return this.wandering;
    }

    @Override
    public void setWandering(boolean wandering) {
        this.wandering = wandering;
    }

    /** A commanded servant never counts as staying. */
    @Override
    public boolean isStaying() {
        // For example, staying true with a command position set reads as false until the command
        // position is cleared.
        return this.staying && !this.isCommanded();
    }

    @Override
    public void setStaying(boolean staying) {
        this.staying = staying;
    }

    @Override
    public boolean isUpgraded() {
        return this.upgraded;
    }

    @Override
    public void setUpgraded(boolean upgraded) {
        this.upgraded = upgraded;
    }

    @Override
    public boolean canUpdateMove() {
        return true;
    }

    @Nullable
    @Override
    public BlockPos getBoundPos() {
        return this.boundPos;
    }

    @Override
    public void setBoundPos(@Nullable BlockPos pos) {
        this.boundPos = pos;
        // A null position clears the binding but keeps the last bound dimension.
        if (pos != null) {
            this.setBoundDim(this.level().dimension());
        }
    }

    @Override
    public String getBoundDim() {
        return this.boundDim;
    }

    @Override
    public void setBoundDim(String dim) {
        this.boundDim = dim;
    }
    // endregion

    // region command & priority targeting

    @Override
    public boolean isCommanded() {
        return this.commandPos != null;
    }

    @Nullable
    @Override
    public BlockPos getCommandPos() {
        return this.commandPos;
    }

    @Override
    public void setCommandPos(@Nullable BlockPos pos) {
        // The one-argument form also clears any command entity.
        this.setCommandPos(pos, true);
    }

    @Override
    public void setCommandPos(@Nullable BlockPos pos, boolean clearEntity) {
        if (clearEntity) {
            this.commandEntity = null;
        }
        this.commandPos = pos;
        // For example, setting a position gives commandTick 200, and clearing gives 0.
        this.commandTick = pos == null ? 0 : 200;
    }

    @Override
    public void setCommandPosEntity(@Nullable LivingEntity entity) {
        // A null entity clears only the entity; an existing command position and its tick are left
        // in place.
        this.commandEntity = entity;
        if (entity != null) {
            // Passing false keeps the entity just stored. The position is the entity's current
            // block position, and commandTick resets to 200.
            this.setCommandPos(entity.blockPosition(), false);
        }
    }

    @Nullable
    @Override
    public LivingEntity getCommandPosEntity() {
        return this.commandEntity;
    }

    @Override
    public int getCommandTick() {
        return this.commandTick;
    }

    @Override
    public void setCommandTick(int tick) {
        this.commandTick = tick;
    }

    @Override
    public int getNoHealTime() {
        return this.noHealTime;
    }

    @Override
    public void setNoHealTime(int time) {
        this.noHealTime = time;
    }

    @Override
    public int getKillChance() {
        return this.killChance;
    }

    @Override
    public void setKillChance(int chance) {
        this.killChance = chance;
    }

    @Override
    public long getTicketTime() {
        return this.ticketTime;
    }

    @Override
    public void setTicketTime(long time) {
        this.ticketTime = time;
    }

    @Nullable
    @Override
    public LivingEntity getPriorityTarget() {
        return this.priorityTarget;
    }

    @Override
    public void setPriorityTarget(@Nullable LivingEntity target) {
        this.priorityTarget = target;
        // The regular target is always updated as well, so a null priority target also clears the
        // current target.
        this.overrideSetTarget(target);
        if (target != null) {
            // A null target leaves the previous priorityTime and priorityPos unchanged.
            this.priorityTime = 100;
            this.priorityPos = target.blockPosition();
        }
    }

    @Override
    public int getPriorityTime() {
        return this.priorityTime;
    }

    @Override
    public void setPriorityTime(int time) {
        this.priorityTime = time;
    }

    @Nullable
    @Override
    public BlockPos getPriorityPos() {
        return this.priorityPos;
    }

    @Override
    public void setPriorityPos(@Nullable BlockPos pos) {
        this.priorityPos = pos;
    }

    @Override
    public void overrideSetTarget(@Nullable LivingEntity target) {
        // Routes through setTarget, which this class does not override.
        this.setTarget(target);
    }

    @Override
    public void tryKill(Player commander) {
        // Applies Float.MAX_VALUE damage through hurt with the dismissed damage source.
        this.hurt(ModDamageSource.getDamageSource(this.level(), ModDamageSource.DISMISSED), Float.MAX_VALUE);
    }
    // endregion
}
