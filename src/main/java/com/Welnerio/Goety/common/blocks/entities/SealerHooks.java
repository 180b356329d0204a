package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.ApparitionDoorBlock;
import com.Cydatia.Goety.common.blocks.CryptChestBlock;
import com.Welnerio.Goety.mixin.BaseContainerBlockEntityAccessor;

import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.LockCode;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Applies and releases seals on target blocks and tracks which sealers hold each sealed
 * position, per dimension.
 *
 * <p>A seal is a set of owners (sealer positions), not a boolean: a position may have several
 * holders, and its lock is only reverted when the last one releases it.
 */
public final class SealerHooks {
    /** The lock code applied to sealed containers. */
    public static final LockCode SEAL = new LockCode("goety:sealer");

    /** Upper bound on the size of a flood-filled door group. */
    public static final int MAX_CONNECTED_DOORS = 256;

    /**
     * Ownership per dimension: held position -> owners (sealer positions). Filled by
     * {@code seal}/{@code unseal} on the server and by {@link #clientMirror} on the client.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Set<BlockPos>>> SEALED = new ConcurrentHashMap<>();

    private SealerHooks() {
    }

    /** Can the sealer bind to the block at {@code pos}: apparition doors, lockable crypt chests and container block entities. */
    public static boolean isSealable(Level level, BlockPos pos) {
        // Only reads blocks. It never changes them, so it is safe to call on every refresh check.
        BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof ApparitionDoorBlock) {
            return true;
        }
        // Requires both the LOCKED property and the block class. A crypt chest without the
        // property falls through to the container test.
        if (state.hasProperty(CryptChestBlock.LOCKED) && state.getBlock() instanceof CryptChestBlock) {
            return true;
        }
        return level.getBlockEntity(pos) instanceof BaseContainerBlockEntity;
    }

    /**
     * All apparition doors 6-connected to {@code start}, found by flood fill and capped at
     * {@link #MAX_CONNECTED_DOORS}. Empty if {@code start} is not a door.
     */
    public static Set<BlockPos> connectedDoors(BlockGetter level, BlockPos start) {
        Set<BlockPos> doors = new LinkedHashSet<>();
        if (!(level.getBlockState(start).getBlock() instanceof ApparitionDoorBlock)) {
            return doors;
        }
        Queue<BlockPos> queue = new ArrayDeque<>();
        // Immutable copies, because a mutable start position could change under the set and queue.
        queue.add(start.immutable());
        doors.add(start.immutable());
        while (!queue.isEmpty() && doors.size() < MAX_CONNECTED_DOORS) {
            BlockPos pos = queue.poll();
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                // The contains check ensures each door is enqueued at most once, so the fill ends
                // even on looping door shapes.
                if (!doors.contains(next) && level.getBlockState(next).getBlock() instanceof ApparitionDoorBlock) {
                    doors.add(next);
                    queue.add(next);
                }
            }
        }
        return doors;
    }

    /** Claims the sealable block at {@code target} for the given owner. Idempotent. */
    public static void seal(Level level, BlockPos target, BlockPos sealer) {
        BlockState state = level.getBlockState(target);
        // Doors get no block or lock change. Their seal is the ownership entry alone, readable
        // through isSealed.
        if (state.getBlock() instanceof ApparitionDoorBlock) {
            for (BlockPos door : connectedDoors(level, target)) {
                hold(level, door, sealer);
            }
            return;
        }
        // Ownership is recorded before locking, so a block that is locked is always also held.
        hold(level, target, sealer);
        if (state.getBlock() instanceof CryptChestBlock && state.hasProperty(CryptChestBlock.LOCKED)) {
            if (!state.getValue(CryptChestBlock.LOCKED)) {
                level.setBlock(target, state.setValue(CryptChestBlock.LOCKED, true), 3);
            }
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(target);
        // Only writes when the lock differs. Calls every refresh check are then not-quite-free
        // no-ops instead of repeated setChanged calls.
        if (blockEntity instanceof BaseContainerBlockEntity container
            && !SEAL.equals(((BaseContainerBlockEntityAccessor) container).goety$getLockKey())) {
            ((BaseContainerBlockEntityAccessor) container).goety$setLockKey(SEAL);
            container.setChanged();
        }
    }

    /** Releases the claim {@code sealer} holds on the block at {@code target}. */
    public static void unseal(Level level, BlockPos target, BlockPos sealer) {
        // The target's block and lock are left as they are. Only this sealer's ownership is
        // forgotten.
        if (!level.isLoaded(target)) {
            // Target chunk not loaded: only drop the ownership entry.
            release(level, target, sealer);
            return;
        }
        BlockState state = level.getBlockState(target);
        if (state.getBlock() instanceof ApparitionDoorBlock) {
            for (BlockPos door : connectedDoors(level, target)) {
                release(level, door, sealer);
            }
            return;
        }
        // release also returns true when nothing held the target, so an unheld target still has
        // its seal reverted.
        if (!release(level, target, sealer)) {
            return; // other owners remain: the lock stays until the last one lets go
        }
        if (state.getBlock() instanceof CryptChestBlock && state.hasProperty(CryptChestBlock.LOCKED)) {
            if (state.getValue(CryptChestBlock.LOCKED)) {
                level.setBlock(target, state.setValue(CryptChestBlock.LOCKED, false), 3);
            }
            return;
        }
        BlockEntity blockEntity = level.getBlockEntity(target);
        // Only a SEAL lock is cleared. Any other lock code on the container is left in place.
        if (blockEntity instanceof BaseContainerBlockEntity container
            && SEAL.equals(((BaseContainerBlockEntityAccessor) container).goety$getLockKey())) {
            ((BaseContainerBlockEntityAccessor) container).goety$setLockKey(LockCode.NO_LOCK);
            container.setChanged();
        }
    }

    /**
     * Client side: mirrors a sealer's hold on ({@code sealing}) or release of {@code target} in
     * the ownership map, expanding a loaded door to its connected door group. Does nothing for a
     * null target.
     */
    public static void clientMirror(Level level, BlockPos sealer, BlockPos target, boolean sealing) {
        if (target == null) {
            return;
        }
        // An unloaded door on the client cannot be flood-filled, so only the single position is
        // mirrored.
        Set<BlockPos> targets = level.isLoaded(target) && level.getBlockState(target).getBlock() instanceof ApparitionDoorBlock
            ? connectedDoors(level, target)
            : Set.of(target.immutable());
        for (BlockPos pos : targets) {
            if (sealing) {
                SealerHooks.hold(level, pos, sealer);
            } else {
                SealerHooks.release(level, pos, sealer);
            }
        }
    }

    private static void hold(Level level, BlockPos pos, BlockPos sealer) {
        // Keys and owners are stored immutable, so a mutable position passed in cannot later alter
        // map entries.
        SEALED.computeIfAbsent(level.dimension(), key -> new ConcurrentHashMap<>())
            .computeIfAbsent(pos.immutable(), key -> ConcurrentHashMap.newKeySet())
            .add(sealer.immutable());
    }

    /** @return whether the position is now free of all owners and its lock must be reverted. */
    private static boolean release(Level level, BlockPos pos, BlockPos sealer) {
        // True means no owners remain: nothing was held, or this sealer was the last holder.
        Map<BlockPos, Set<BlockPos>> sealed = SEALED.get(level.dimension());
        if (sealed == null) {
            return true; // nothing held in this dimension
        }
        Set<BlockPos> holders = sealed.get(pos);
        if (holders == null) {
            return true; // position not held
        }
        holders.remove(sealer);
        if (holders.isEmpty()) {
            // Empty sets are removed, so containsKey in isSealed means at least one holder
            // remains.
            sealed.remove(pos);
            return true;
        }
        return false;
    }

    /** Whether any sealer holds a claim on this position in this level. */
    public static boolean isSealed(LevelAccessor level, BlockPos pos) {
        if (level instanceof Level realLevel) {
            Map<BlockPos, Set<BlockPos>> sealed = SEALED.get(realLevel.dimension());
            return sealed != null && sealed.containsKey(pos);
        }
        return false;
    }

    /** Drops all ownership entries for the level's dimension. */
    public static void clear(Level level) {
        // Drops ownership only. It does not touch any lock or block in the world.
        SEALED.remove(level.dimension());
    }
}
