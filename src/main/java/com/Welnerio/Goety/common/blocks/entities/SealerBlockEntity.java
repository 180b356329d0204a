package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.entities.CursedCageBlockEntity;
import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Welnerio.Goety.common.blocks.SealerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The logic of the sealer: a periodic tick re-computes whether to seal and which block, and only
 * syncs to the client when that state actually changes.
 *
 * <p>Everything external goes through {@link SealerHooks}{@code .seal/unseal}.
 */
public class SealerBlockEntity extends BlockEntity {
    /**
     * Compared against squared distance, so this is a 32-block sphere around the sealer: at most
     * 32 * 32 = 1024 squared.
     */
    public static final int RANGE = 32;

    /**
     * Souls taken from the cage each time a full SOUL_INTERVAL has been held.
     */
    public static final int SOUL_COST = 1;

    /**
     * In ticks. At 20 ticks per check, one soul is due after 60 consecutive active checks.
     */
    public static final int SOUL_INTERVAL = 1200;

    /** Both the cadence of state resolution and the soul-ledger granularity (see {@link #hasSoulEnergy}). */
    private static final int CHECK_INTERVAL = 20;

    /**
     * ItemStack.EMPTY rather than null, so callers and saving can test isEmpty() without a null
     * check.
     */
    private ItemStack waystone = ItemStack.EMPTY;
    /** Player-placed sealers draw souls from a cursed cage below; others run for free. */
    private boolean playerPlaced;
    /** Whether a seal is currently being held. */
    private boolean sealing;
    /** Where the active seal is held (for the unseal on retarget/power loss). */
    @Nullable
    private BlockPos sealedPos;

    /**
     * A manually set target, stored as an offset in this sealer's facing frame rather than an
     * absolute position. Takes precedence over the waystone in {@link #target} when present.
     */
    @Nullable
    private Vec3i relativeTarget;

    /**
     * Not saved, so the 20-tick phase restarts whenever the block entity is reloaded.
     */
    private int tickCount;
    /** Soul-ledger granularity: souls are only taken every {@link #SOUL_INTERVAL} sealed ticks. */
    private int soulTimer;

    public SealerBlockEntity(BlockPos pos, BlockState state) {
        super(WelnerioBlockEntities.SEALER.get(), pos, state);
    }

    public ItemStack getWaystone() {
        return this.waystone;
    }

    public void setWaystone(ItemStack stack) {
        this.waystone = stack;
        this.sync(); // push the new slot contents to clients
        if (this.level instanceof ServerLevel level) {
            this.refresh(level); // act on the new target immediately
        }
    }

    public void setPlayerPlaced(boolean playerPlaced) {
        this.playerPlaced = playerPlaced;
        this.setChanged();
    }

    public boolean isPlayerPlaced() {
        return this.playerPlaced;
    }

    /** The position whose seal is currently held, or null. */
    @Nullable
    public BlockPos getSealedPos() {
        return this.sealedPos;
    }

    /** True while a seal is being held. */
    public boolean isSealing() {
        return this.sealing;
    }

    private void sync() {
        this.setChanged();
        if (this.level != null) {
            // Flags = 3: notify neighbours and send the update to clients.
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // The full save is sent as the update tag, so clients receive sealing and sealedPos for
        // loadAdditional's mirroring.
        return this.saveWithoutMetadata(provider);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    public void tick() {
        if (!(this.level instanceof ServerLevel level)) {
            return;
        }
        // Refresh runs on ticks 20, 40, 60 and so on, never on the first tick after loading.
        if (++this.tickCount % CHECK_INTERVAL != 0) {
            return;
        }
        this.refresh(level);
    }

    private void refresh(ServerLevel level) {
        // Snapshot of the old state, so the client is only synced when the seal actually moves or
        // toggles.
        boolean wasSealing = this.sealing;
        BlockPos wasSealed = this.sealedPos;

        BlockPos target = this.target(level);
        // hasSoulEnergy comes last on purpose. It advances the ledger and can take souls, so
        // checks with no target or no redstone signal cost nothing.
        boolean active = target != null && level.hasNeighborSignal(this.worldPosition) && this.hasSoulEnergy(level);

        if (active) {
            // On retarget, the old claim is released first, so the old block's lock reverts if
            // this sealer was its only holder.
            if (this.sealedPos != null && !this.sealedPos.equals(target)) {
                SealerHooks.unseal(level, this.sealedPos, this.worldPosition);
            }
            SealerHooks.seal(level, target, this.worldPosition); // idempotent - re-asserting costs nothing and self-heals external edits
            this.sealedPos = target;
            this.sealing = true;
        } else {
            this.soulTimer = 0; // the soul ledger restarts with the next seal
            if (this.sealing && this.sealedPos != null) {
                SealerHooks.unseal(level, this.sealedPos, this.worldPosition);
            }
            this.sealing = false;
            this.sealedPos = null;
        }

        // Null-safe comparison. Moving from null to a position, or back, counts as a change.
        boolean changed = this.sealing != wasSealing
            || (this.sealedPos == null ? wasSealed != null : !this.sealedPos.equals(wasSealed));

        BlockState state = this.getBlockState();
        // Only writes the block when LIT differs, to avoid a block update on every check.
        if (state.hasProperty(SealerBlock.LIT) && state.getValue(SealerBlock.LIT) != active) {
            level.setBlock(this.worldPosition, state.setValue(SealerBlock.LIT, active), 3);
        }

        if (changed) {
            this.sync();
        } else {
            // Still marks the chunk dirty, because soulTimer may have advanced without any visible
            // change.
            this.setChanged();
        }
    }

    /** This sealer's facing (defaults to north when the property is absent). */
    public Direction facing() {
        BlockState state = this.getBlockState();
        return state.hasProperty(SealerBlock.FACING) ? state.getValue(SealerBlock.FACING) : Direction.NORTH;
    }

    /**
     * Converts an absolute position to an offset relative to this sealer, rotated into this
     * sealer's own facing frame: {@code (forward, up, right)}. Rotating - rather than storing raw
     * deltas - keeps the offset pointing at the same spot relative to the sealer's front if the
     * sealer is rotated.
     */
    public Vec3i toRelative(BlockPos target) {
        Direction forward = this.facing();
        Direction right = forward.getClockWise();
        BlockPos delta = target.subtract(this.worldPosition);
        // Facing north gives forward (0,-1) and right east (1,0). A delta of (2, 1, -5) becomes f
        // = 5, r = 2, so the result is (5, 1, 2).
        int f = delta.getX() * forward.getStepX() + delta.getZ() * forward.getStepZ();
        int r = delta.getX() * right.getStepX() + delta.getZ() * right.getStepZ();
        return new Vec3i(f, delta.getY(), r);
    }

    /**
     * Converts an {@link #toRelative relative} offset back to an absolute position under the
     * sealer's <em>current</em> facing.
     */
    public BlockPos fromRelative(Vec3i relative) {
        Direction forward = this.facing();
        Direction right = forward.getClockWise();
        // Inverse of toRelative under the same facing: (5, 1, 2) facing north gives x = 2, z = -5
        // again. After a rotation, the same offset lands on a different absolute block.
        return this.worldPosition.offset(
            forward.getStepX() * relative.getX() + right.getStepX() * relative.getZ(),
            relative.getY(),
            forward.getStepZ() * relative.getX() + right.getStepZ() * relative.getZ()
        );
    }

    @Nullable
    public Vec3i getRelativeTarget() {
        return this.relativeTarget;
    }

    /** Binds (or clears, with null) a manual target as an {@link #toRelative offset} from this sealer. */
    public void setRelativeTarget(@Nullable Vec3i relativeTarget) {
        this.relativeTarget = relativeTarget;
        this.setChanged();
    }

    /**
     * Resolves the block to seal: the manual relative target if set, otherwise the waystone's
     * bound position. No waystone, another dimension, out of range, an unloaded or an unsealable
     * block means no target, and therefore no seal.
     */
    @Nullable
    private BlockPos target(ServerLevel level) {
        BlockPos target;
        if (this.relativeTarget != null) {
            // A manual target wins even when a waystone is also inserted.
            target = this.fromRelative(this.relativeTarget);
        } else {
            if (this.waystone.isEmpty()) {
                return null;
            }
            GlobalPos bound = WaystoneItem.getPosition(this.waystone);
            if (bound == null || bound.dimension() != level.dimension()) {
                return null;
            }
            target = bound.pos();
        }
        // isLoaded keeps the sealer from reaching into, or loading, unloaded chunks. An unloaded
        // target simply reads as no target.
        if (target.distSqr(this.worldPosition) > (double) RANGE * RANGE || !level.isLoaded(target)) {
            return null;
        }
        // Computed fresh from the target's current block - never cached, so swapping the target
        // for a different block type between checks takes effect immediately.
        return SealerHooks.isSealable(level, target) ? target : null;
    }

    /**
     * The soul ledger: free for sealers not placed by a player; player-placed ones need a cursed
     * cage directly beneath and debit {@link #SOUL_COST} every {@link #SOUL_INTERVAL} sealed ticks.
     */
    private boolean hasSoulEnergy(ServerLevel level) {
        if (!this.playerPlaced) {
            return true;
        }
        // The cage must be exactly one block below. Any other block entity there counts as no
        // energy.
        if (!(level.getBlockEntity(this.worldPosition.below()) instanceof CursedCageBlockEntity cage)) {
            return false;
        }
        this.soulTimer += CHECK_INTERVAL;
        if (this.soulTimer >= SOUL_INTERVAL) {
            if (cage.getSouls() < SOUL_COST) {
                // Returning false sends refresh down the inactive branch, which zeroes soulTimer.
                // The full interval must then pass again before the next debit.
                return false; // cannot pay the interval: the seal drops
            }
            cage.decreaseSouls(SOUL_COST);
            this.soulTimer = 0;
        }
        // Between debits the cage must still hold at least one soul. Taking the last soul ends the
        // seal at that same check.
        return cage.getSouls() > 0;
    }

    /** Releases any held seal and drops the waystone. */
    public void dropContents() {
        if (this.level instanceof ServerLevel level) {
            if (this.sealing && this.sealedPos != null) {
                SealerHooks.unseal(level, this.sealedPos, this.worldPosition);
                this.sealing = false;
            }
            if (!this.waystone.isEmpty()) {
                Containers.dropItemStack(level, this.worldPosition.getX(), this.worldPosition.getY(), this.worldPosition.getZ(), this.waystone);
                this.waystone = ItemStack.EMPTY;
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.saveAdditional(tag, provider);
        if (!this.waystone.isEmpty()) {
            // Optional keys are omitted when empty or null. loadAdditional treats a missing key as
            // empty or null.
            tag.put("Waystone", this.waystone.save(provider));
        }
        tag.putBoolean("PlayerPlaced", this.playerPlaced);
        tag.putBoolean("Sealing", this.sealing);
        if (this.sealedPos != null) {
            tag.putLong("SealedPos", this.sealedPos.asLong());
        }
        tag.putInt("SoulTimer", this.soulTimer);
        if (this.relativeTarget != null) {
            tag.putIntArray(
                "RelativeTarget",
                new int[] {this.relativeTarget.getX(), this.relativeTarget.getY(), this.relativeTarget.getZ()}
            );
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Client side: a sealer loaded mid-seal registers its hold on the target again.
        this.mirrorOnClient(this.sealedPos, this.sealing);
    }

    /** Client only: mirrors this sealer's hold on (or release of) the given target into {@link SealerHooks}. */
    private void mirrorOnClient(@Nullable BlockPos target, boolean active) {
        if (this.level != null && this.level.isClientSide) {
            SealerHooks.clientMirror(this.level, this.worldPosition, target, active);
        }
    }

    /**
     * Uses the sealedPos still held at removal. The client's entry under this sealer's position is
     * dropped.
     */
    @Override
    public void setRemoved() {
        // Client side: drop this sealer's mirrored hold.
        this.mirrorOnClient(this.sealedPos, false);
        super.setRemoved();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider provider) {
        super.loadAdditional(tag, provider);
        // Captured before being overwritten, so the client can release a target this update moved
        // away from.
        BlockPos oldTarget = this.sealedPos;
        boolean wasSealing = this.sealing;

        this.waystone = tag.contains("Waystone") ? ItemStack.parseOptional(provider, tag.getCompound("Waystone")) : ItemStack.EMPTY;
        this.playerPlaced = tag.getBoolean("PlayerPlaced");
        this.sealing = tag.getBoolean("Sealing");
        this.sealedPos = tag.contains("SealedPos") ? BlockPos.of(tag.getLong("SealedPos")) : null;
        this.soulTimer = tag.getInt("SoulTimer");
        // getIntArray yields an empty array for a missing key. Any length other than 3 clears the
        // manual target.
        int[] relative = tag.getIntArray("RelativeTarget");
        this.relativeTarget = relative.length == 3 ? new Vec3i(relative[0], relative[1], relative[2]) : null;

        // Client side: release the previous target if it stopped being sealed or changed,
        // then mirror the current state.
        if (this.level != null && this.level.isClientSide) {
            // Release comes before the re-mirror below. On a retarget, the old position drops this
            // owner while the new one gains it.
            if (wasSealing && oldTarget != null && (!this.sealing || !oldTarget.equals(this.sealedPos))) {
                this.mirrorOnClient(oldTarget, false);
            }
            this.mirrorOnClient(this.sealedPos, this.sealing);
        }
    }
}
