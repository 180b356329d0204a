package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.api.blocks.IEnchantedBlock;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Welnerio.Goety.common.blocks.PlinthBlock;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A Plinth holds one resting creature and carries enchantments like any other
 * {@link IEnchantedBlock}. The resting logic lives in {@link PlinthHooks#tickPlinth}.
 */
public class PlinthBlockEntity extends BlockEntity implements IEnchantedBlock {
    /** Guarding radius, in blocks, of a Plinth without the {@code radius} enchantment. */
    public static final int BASE_RADIUS = 4;

    /**
     * Each tier of the {@code radius} enchantment adds this many blocks to the guarding reach of Plinths.
     */
    public static final int RADIUS_PER_LEVEL = 6;

    /** The enchantments on this block. */
    private final Object2IntMap<Enchantment> enchantments = new Object2IntOpenHashMap<>();

    @Nullable
    private UUID occupant;

    /** Counts server ticks; used to run the Plinth logic only every few ticks. */
    private int tickCount;

    public PlinthBlockEntity(BlockPos pos, BlockState state) {
        super(WelnerioBlockEntities.PLINTH.get(), pos, state);
    }

    // --- IEnchantedBlock
    @Override
    public Object2IntMap<Enchantment> getEnchantments() {
        return this.enchantments;
    }

    // --- the guard

    /** How far the Plinth guards, counted in blocks outward from itself. */
    public int getRadius() {
        // Example: a radius tier of 2 gives 4 + 6 × 2 = 16 blocks, and no enchantment gives 4.
        return BASE_RADIUS + RADIUS_PER_LEVEL * getRadiusLevel();
    }

    /**
     * The tier of the {@code radius} enchantment on this Plinth, or 0 if it carries none.
     */
    public int getRadiusLevel() {
        // Without a level there is no registry to look the key up in, so the tier is 0.
        if (this.level == null || this.enchantments.isEmpty()) return 0;
        Registry<Enchantment> registry = this.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        var entries = this.enchantments.object2IntEntrySet().iterator();
        while (entries.hasNext()) {
            var entry = entries.next();
            // Entries are matched by registry key, so only the enchantment registered as
            // ModEnchantments.RADIUS counts.
            if (registry.getResourceKey(entry.getKey()).filter(key -> key.equals(ModEnchantments.RADIUS)).isPresent()) {
                return entry.getIntValue();
            }
        }
        return 0;
    }

    // --- occupant & charge

    @Nullable
    public UUID getOccupant() {
        return this.occupant;
    }

    /**
     * Sets the occupant's UUID or null; clearing it also clears the charged blockstate.
     */
    public void setOccupant(@Nullable UUID occupant) {
        this.occupant = occupant;
        this.setChanged();
        // Only clearing touches the charge; a new occupant leaves it for the next tick to set.
        if (occupant == null) {
            setCharged(false);
        }
    }

    /** Updates the charged blockstate. */
    public void setCharged(boolean charged) {
        updateCharged(charged);
    }

    /**
     * The occupant as a loaded, living mob on the server, or null.
     */
    @Nullable
    public Mob getOccupantMob() {
        // Only the server resolves the UUID. An unloaded, dead or non-mob entity also gives null
        // while the UUID stays stored.
        if (this.occupant == null || !(this.level instanceof ServerLevel level)) return null;
        return level.getEntity(this.occupant) instanceof Mob mob && mob.isAlive() ? mob : null;
    }

    /**
     * Where the occupant's feet come to rest: the centre of the block, slightly above its bottom.
     */
    public Vec3 restPosition() {
        // Example: a Plinth at (10, 64, -3) gives (10.5, 64.125, -2.5).
        return new Vec3(this.worldPosition.getX() + 0.5D, this.worldPosition.getY() + 0.125D,
                this.worldPosition.getZ() + 0.5D);
    }

    private void updateCharged(boolean charged) {
        if (this.level == null) return;
        BlockState state = getBlockState();
        // Blocks without the property are left alone. The state is written only on a real change,
        // so calling this every run causes no needless block updates.
        if (state.hasProperty(PlinthBlock.CHARGED) && state.getValue(PlinthBlock.CHARGED) != charged) {
            this.level.setBlock(this.worldPosition, state.setValue(PlinthBlock.CHARGED, charged), 3);
        }
    }

    // --- server tick

    public void tick() {
        if (!(this.level instanceof ServerLevel level)) return;
        this.tickCount++;
        // run every 10 ticks; every second run is a full second
        if (this.tickCount % 10 != 0) return;
        PlinthHooks.tickPlinth(level, this, this.tickCount % 20 == 0);
    }

    // --- teardown

    /**
     * Lets the occupant go: wakes it and removes its binding to this Plinth.
     */
    public void release() {
        if (this.level instanceof ServerLevel) {
            Mob occupant = getOccupantMob();
            if (occupant != null) {
                // The occupant is woken before its binding is cleared. wake checks the resting
                // flag kept in the same attachment, so clearing first would leave its AI switched
                // off.
                PlinthHooks.wake(occupant, null);
                PlinthHooks.clearPlinth(occupant);
            }
        }
        this.occupant = null;
    }

    // --- NBT
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        saveEnchants(tag, getBlockState().getBlock().asItem());
        if (this.occupant != null) tag.put("Occupant", NbtUtils.createUUID(this.occupant));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        loadEnchants(tag);
        this.occupant = tag.hasUUID("Occupant") ? tag.getUUID("Occupant") : null;
    }
}
