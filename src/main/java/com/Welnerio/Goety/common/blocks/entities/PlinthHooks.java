package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.api.entities.IGolem;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.entities.neutral.AbstractHauntedArmor;
import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Cydatia.Goety.utils.MobUtil;
import com.Welnerio.Goety.common.blocks.PlinthBlock;
import com.Welnerio.Goety.common.capabilities.WelnerioAttachments;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Logic for creatures resting on Plinths: binding, resting, mending, guarding and waking.
 */
public final class PlinthHooks {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final String TAG_POS = "PlinthPos";
    private static final String TAG_DIM = "PlinthDim";
    private static final String TAG_RESTING = "Resting";

    /** Persistent-data flag marking a mob whose client-side state has been frozen. */
    private static final String TAG_FROZEN = "goety_plinth_frozen";

    // --- restoration
    /**
     * Share of max health, and of max durability of each damaged equipment piece, restored per second of rest.
     */
    public static final float HEAL_SHARE_PER_SECOND = 0.02F;
    /**
     * Example: a mob with 100 max health regains 2 health per second, and a piece with max damage
     * 250 gets 5 points repaired per second.
     */
    public static final float REPAIR_SHARE_PER_SECOND = 0.02F;

    public static final int RETURN_DELAY = 100;

    private PlinthHooks() {
    }

    /** Golems and haunted armor can rest on a Plinth. */
    public static boolean canRest(Entity entity) {
        return entity instanceof IGolem || entity instanceof AbstractHauntedArmor;
    }

    // --- footprint

    /**
     * The side, in Plinths, of the square a creature of this width needs.
     */
    public static int footprint(Mob mob) {
        float width = mob.getBbWidth();
        // Sides are odd so the square has a centre block. Example: width 0.6 gives 1, 2.0 gives 3,
        // 3.5 gives 5.
        if (width <= 1.5F) return 1;
        if (width <= 3.0F) return 3;
        return 5;
    }

    // --- the Plinth assigned to a creature, stored in a data attachment

    @Nullable
    public static GlobalPos getPlinth(Mob mob) {
        if (!mob.hasData(WelnerioAttachments.PLINTH)) return null;
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        // A tag lacking either key, or with an unparseable dimension id, counts as unbound.
        if (!tag.contains(TAG_POS) || !tag.contains(TAG_DIM)) return null;
        ResourceLocation dimension = ResourceLocation.tryParse(tag.getString(TAG_DIM));
        if (dimension == null) return null;
        return GlobalPos.of(
                ResourceKey.create(Registries.DIMENSION, dimension),
                BlockPos.of(tag.getLong(TAG_POS)));
    }

    public static void setPlinth(Mob mob, GlobalPos plinth) {
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        tag.putLong(TAG_POS, plinth.pos().asLong());
        tag.putString(TAG_DIM, plinth.dimension().location().toString());
        // A new binding always starts awake; only rest() sets the flag.
        tag.putBoolean(TAG_RESTING, false);
        mob.setData(WelnerioAttachments.PLINTH, tag);
    }

    public static void clearPlinth(Mob mob) {
        // Removing the attachment also drops the resting flag, so isResting is false afterwards.
        if (mob.hasData(WelnerioAttachments.PLINTH)) mob.removeData(WelnerioAttachments.PLINTH);
    }

    public static boolean isResting(Entity entity) {
        return entity instanceof Mob mob && mob.hasData(WelnerioAttachments.PLINTH)
                && mob.getData(WelnerioAttachments.PLINTH).getBoolean(TAG_RESTING);
    }

    private static void setResting(Mob mob, boolean resting) {
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        tag.putBoolean(TAG_RESTING, resting);
        mob.setData(WelnerioAttachments.PLINTH, tag);
    }

    // --- freezing on both logical sides

    /**
     * Whether this mob is held still: on the client any resting-capable mob without AI,
     * on the server only while it rests on a Plinth.
     */
    public static boolean isFrozen(Entity entity) {
        if (!(entity instanceof Mob mob) || !canRest(mob) || !mob.isNoAi()) return false;
        // On the client the resting flag is not consulted: any resting-capable mob with no AI
        // counts as frozen.
        return mob.level().isClientSide || isResting(mob);
    }

    /** Pins the mob's client-side position and rotation to its interpolation target. */
    public static void freezeClient(Mob mob) {
        // Setting the previous position and rotations equal to the current ones leaves nothing to
        // interpolate between frames, so the mob does not drift.
        mob.setPos(mob.lerpTargetX(), mob.lerpTargetY(), mob.lerpTargetZ());
        mob.xo = mob.getX();
        mob.yo = mob.getY();
        mob.zo = mob.getZ();

        float yaw = mob.lerpTargetYRot();
        mob.setYRot(yaw);
        mob.yRotO = yaw;
        mob.yBodyRot = yaw;
        mob.yBodyRotO = yaw;
        mob.setYHeadRot(yaw);
        mob.yHeadRotO = yaw;
        mob.setXRot(0.0F);
        mob.xRotO = 0.0F;

        // Reset the tick count and walk animation only once, when the mob first freezes.
        CompoundTag cache = mob.getPersistentData();
        // The flag makes this reset happen once per freeze; thawClient removes it so the next
        // freeze resets again.
        if (!cache.getBoolean(TAG_FROZEN)) {
            cache.putBoolean(TAG_FROZEN, true);
            mob.tickCount = 0;
            mob.walkAnimation.update(0.0F, 1.0F);
            mob.walkAnimation.setSpeed(0.0F);
        }
    }

    /** Clears the frozen flag, if set. */
    public static void thawClient(Mob mob) {
        CompoundTag cache = mob.getPersistentData();
        if (cache.getBoolean(TAG_FROZEN)) cache.remove(TAG_FROZEN);
    }

    // --- geometry

    @Nullable
    public static PlinthBlockEntity plinthAt(Level level, BlockPos pos) {
        return level.isLoaded(pos) && level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth ? plinth : null;
    }

    /**
     * Whether the {@code k × k} square whose centre is {@code center} is made entirely of Plinths.
     */
    public static boolean footprintComplete(Level level, BlockPos center, Mob mob) {
        // Example: footprint 5 gives half 2, checking 25 blocks on the centre's Y level.
        int half = footprint(mob) / 2;
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                // Only the block type is checked here; plinthAt, which needs a block entity, is
                // applied to the centre alone.
                if (!(level.getBlockState(center.offset(dx, 0, dz)).getBlock() instanceof PlinthBlock)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The centre of a complete square that contains {@code plate}, choosing the one
     * nearest to {@code plate}. {@code null} when no complete square contains it.
     */
    @Nullable
    public static BlockPos squareCenter(Level level, BlockPos plate, Mob mob) {
        int half = footprint(mob) / 2;
        BlockPos best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                BlockPos center = plate.offset(dx, 0, dz);
                int distance = dx * dx + dz * dz;
                // Offsets no nearer than the best are skipped before any block lookup. With >= the
                // first of equally near centres, in dx-then-dz order, wins.
                if (distance >= bestDistance) continue;
                if (plinthAt(level, center) == null) continue;
                if (!footprintComplete(level, center, mob)) continue;
                best = center;
                bestDistance = distance;
            }
        }
        return best;
    }

    // --- binding to the Plinth stored in a Waystone

    public static InteractionResult tryBindToPlinth(ItemStack stack, Player player, LivingEntity entity) {
        if (!(entity instanceof Mob mob) || !canRest(mob) || !(mob instanceof IOwned owned)) {
            return InteractionResult.PASS;
        }
        if (owned.getTrueOwner() != player) return InteractionResult.PASS;

        GlobalPos target = WaystoneItem.getPosition(stack);
        // A Waystone pointing into another dimension cannot be checked from this level.
        if (target == null || target.dimension() != player.level().dimension()) {
            return InteractionResult.PASS;
        }
        PlinthBlockEntity plinth = plinthAt(player.level(), target.pos());
        if (plinth == null) {
            return InteractionResult.PASS;
        }

        // Bind to the centre of the complete square, if there is one.
        BlockPos center = squareCenter(player.level(), target.pos(), mob);
        boolean complete = center != null;
        // An incomplete square still binds to the Waystone's own Plinth and tells the player it is
        // too small. rest() refuses that Plinth until the square is complete.
        if (complete) target = GlobalPos.of(target.dimension(), center);

        // Only one Plinth per creature: leave the previous one first.
        leaveCurrentPlinth(mob);
        setPlinth(mob, target);

        // Servants are bound to the Plinth and must neither wander nor stay.
        if (mob instanceof IServant servant) {
            servant.setBoundPos(target.pos());
            servant.setWandering(false);
            servant.setStaying(false);
        }

        player.displayClientMessage(Component.translatable(
                complete ? "info.goety.plinth.bind" : "info.goety.plinth.too_small",
                entity.getDisplayName(), footprint(mob)), true);
        player.playSound(SoundEvents.ARROW_HIT_PLAYER, 1.0F, 0.45F);

        LOGGER.debug("Plinth: {} bound to {} (width {}, square {} complete={})",
                entity.getName().getString(), target.pos(), mob.getBbWidth(), footprint(mob), complete);
        return InteractionResult.SUCCESS;
    }

    private static void leaveCurrentPlinth(Mob mob) {
        GlobalPos old = getPlinth(mob);
        if (old != null && old.dimension() == mob.level().dimension()) {
            PlinthBlockEntity plinth = plinthAt(mob.level(), old.pos());
            // The old Plinth is freed only if it still names this mob as its occupant.
            if (plinth != null && mob.getUUID().equals(plinth.getOccupant())) {
                plinth.setOccupant(null);
            }
        }
        if (isResting(mob)) wake(mob, null);
    }

    // --- the tick

    /**
     * Runs every 10 ticks for each Plinth. {@code secondTick} is true on every other run,
     * when the occupant is mended.
     */
    public static void tickPlinth(ServerLevel level, PlinthBlockEntity plinth, boolean secondTick) {
        BlockPos pos = plinth.getBlockPos();
        Mob occupant = plinth.getOccupantMob();

        // The stored occupant is not a living mob here: forget it if it is missing or dead.
        if (plinth.getOccupant() != null && occupant == null) {
            Entity stored = level.getEntity(plinth.getOccupant());
            if (stored == null || !stored.isAlive()) plinth.setOccupant(null);
            return;
        }

        if (occupant != null) {
            GlobalPos assigned = getPlinth(occupant);
            // Rebinding elsewhere through a Waystone frees this Plinth; the mob's own resting
            // state is left untouched here.
            if (assigned == null || !assigned.pos().equals(pos) || assigned.dimension() != level.dimension()) {
                // It is bound to another Plinth now.
                plinth.setOccupant(null);
                return;
            }

            if (isResting(occupant)) {
                face(occupant, plinth);
                boolean working = needsMending(occupant);
                // Mending only on every other run keeps the per-second shares: one mend per 20
                // ticks.
                if (secondTick && working) mend(occupant);

                // The charge shows that something is being restored,
                // not just that something is resting.
                plinth.setCharged(working);

                LivingEntity enemy = findEnemy(level, plinth, occupant);
                if (enemy != null) wake(occupant, enemy);
            } else {
                plinth.setCharged(false);
            }
            return;
        }

        // With no live occupant the charge goes off, and an idle creature standing here may be
        // laid down.
        plinth.setCharged(false);
        adopt(level, plinth);
    }

    // --- resting

    /** Whether the mob is hurt or has damaged equipment. */
    private static boolean needsMending(Mob mob) {
        if (mob.getHealth() < mob.getMaxHealth()) return true;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            if (stack.isDamageableItem() && stack.isDamaged()) return true;
        }
        return false;
    }

    private static void mend(Mob mob) {
        if (mob.getHealth() < mob.getMaxHealth()) mob.heal(mob.getMaxHealth() * HEAL_SHARE_PER_SECOND);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            if (stack.isDamageableItem() && stack.isDamaged()) {
                // At least 1 point is repaired per run, so small items still progress: max damage
                // 30 gives round(0.6) = 1.
                int share = Math.max(1, Math.round(stack.getMaxDamage() * REPAIR_SHARE_PER_SECOND));
                stack.setDamageValue(Math.max(0, stack.getDamageValue() - share));
            }
        }
    }

    /** Turns the mob to the Plinth's facing if it has turned away. */
    private static void face(Mob mob, PlinthBlockEntity plinth) {
        BlockState state = plinth.getBlockState();
        if (!state.hasProperty(PlinthBlock.FACING)) return;
        float yaw = state.getValue(PlinthBlock.FACING).toYRot();
        if (mob.getYRot() == yaw && mob.yBodyRot == yaw && mob.getYHeadRot() == yaw) return;
        setRotation(mob, yaw);
    }

    /**
     * Sets body and head yaw, including their previous values, and zeroes the pitch.
     */
    private static void setRotation(Mob mob, float yaw) {
        mob.setYRot(yaw);
        mob.yRotO = yaw;
        mob.yBodyRot = yaw;
        mob.yBodyRotO = yaw;
        mob.setYHeadRot(yaw);
        mob.yHeadRotO = yaw;
        mob.setXRot(0.0F);
        mob.xRotO = 0.0F;
    }

    // --- adoption

    /**
     * Lays an idle creature standing on this unoccupied Plinth to rest.
     * Creatures bound to another Plinth, and owned ones not bound to this one, are skipped.
     */
    private static void adopt(ServerLevel level, PlinthBlockEntity plinth) {
        BlockPos pos = plinth.getBlockPos();
        // Something already rests above this Plinth.
        for (Mob resting : level.getEntitiesOfClass(Mob.class, new AABB(pos).deflate(0.1D, 0, 0.1D).expandTowards(0, 3, 0),
                PlinthHooks::isResting)) {
            // One bound here (loaded after this Plinth forgot it) is its occupant again.
            if (GlobalPos.of(level.dimension(), pos).equals(getPlinth(resting))) plinth.setOccupant(resting.getUUID());
            return;
        }

        // The box is widened by half a block each side, so a mob standing partly off the block is
        // still found.
        AABB area = new AABB(pos).inflate(0.5D, 0, 0.5D).expandTowards(0, 3, 0);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, area, PlinthHooks::canRest)) {
            // A mob with a target is busy and is not put to rest.
            if (!mob.isAlive() || mob.getTarget() != null || isResting(mob)) continue;
            // Raiders in an active raid are not put to rest.
            if (mob instanceof Raider raider && raider.hasActiveRaid()) continue;

            GlobalPos assigned = getPlinth(mob);
            if (assigned != null && (!assigned.pos().equals(pos) || assigned.dimension() != level.dimension())) {
                continue;
            }
            // An owned creature rests only if it is bound to this very Plinth.
            boolean servant = mob instanceof IOwned owned && owned.getTrueOwner() != null;
            // An owned mob without a true owner is treated like a wild one. One with an owner must
            // be a servant bound to this very position.
            if (servant && !(mob instanceof IServant s && s.getBoundPos() != null
                    && s.getBoundPos().equals(pos))) {
                continue;
            }

            // Stand on this Plinth, or close to it and not over another Plinth.
            BlockPos under = new BlockPos(mob.getBlockX(), pos.getY(), mob.getBlockZ());
            // Example: a mob standing on a neighbouring Plinth is left to that one. A mob on
            // another block within 1.5 of this block's centre is accepted.
            if (!under.equals(pos)
                    && (plinthAt(level, under) != null || !pos.closerToCenterThan(mob.position(), 1.5D))) {
                continue;
            }

            // Only one mob is laid down per run; a refusal lets the next candidate try.
            if (rest(mob, plinth)) return;
        }
    }

    // --- laying the creature down

    /**
     * Binds the creature to the Plinth, places it on the rest position and disables its AI.
     * Returns false if the square under it is incomplete.
     */
    public static boolean rest(Mob mob, PlinthBlockEntity plinth) {
        Level level = plinth.getLevel();
        if (level == null || !footprintComplete(level, plinth.getBlockPos(), mob)) {
            LOGGER.debug("Plinth: {} cannot rest at {}, the square of {} Plinths is incomplete",
                    mob.getName().getString(), plinth.getBlockPos(), footprint(mob));
            return false;
        }

        GlobalPos globalPos = GlobalPos.of(level.dimension(), plinth.getBlockPos());
        GlobalPos assigned = getPlinth(mob);
        // An equal binding is left alone, since setPlinth would also reset the resting flag.
        if (assigned == null || !assigned.equals(globalPos)) {
            setPlinth(mob, globalPos);
        }

        Vec3 rest = plinth.restPosition();
        BlockState state = plinth.getBlockState();
        float yaw = state.hasProperty(PlinthBlock.FACING) ? state.getValue(PlinthBlock.FACING).toYRot() : mob.getYRot();

        mob.getNavigation().stop();
        mob.setDeltaMovement(Vec3.ZERO);
        // Navigation and velocity are cleared before the move so the mob does not step off the
        // rest position.
        mob.moveTo(rest.x, rest.y, rest.z, yaw, 0.0F);
        setRotation(mob, yaw);

        // Drop any target and bind summoned mobs to this Plinth.
        if (mob instanceof Summoned summoned) {
            summoned.overrideSetTarget(null);
            summoned.setBoundPos(plinth.getBlockPos());
            summoned.setWandering(false);
            summoned.setStaying(false);
        } else {
            mob.setTarget(null);
        }
        // On the server isFrozen needs both no AI and the resting flag, which are set together
        // here.
        mob.setNoAi(true);
        mob.setSilent(true);
        // Persistence keeps the resting mob from despawning while it waits.
        mob.setPersistenceRequired();
        setResting(mob, true);

        plinth.setOccupant(mob.getUUID());
        level.playSound(null, plinth.getBlockPos(), SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 0.8F, 0.6F);

        LOGGER.debug("Plinth: {} now rests at {} facing {}", mob.getName().getString(), plinth.getBlockPos(), yaw);
        return true;
    }

    /**
     * Switches a resting mob's AI back on and, if given, sets the target.
     * A mob that is not resting only gets the target.
     */
    public static void wake(Mob mob, @Nullable LivingEntity target) {
        // A mob that is not resting keeps its AI as it is and only gets the target.
        if (!isResting(mob)) {
            if (target != null) setTarget(mob, target);
            return;
        }

        mob.setNoAi(false);
        mob.setSilent(false);
        setResting(mob, false);

        if (target != null) setTarget(mob, target);
        mob.level().playSound(null, mob.blockPosition(), SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 0.8F, 0.7F);

        LOGGER.debug("Plinth: {} wakes up{}", mob.getName().getString(),
                target != null ? " against " + target.getName().getString() : "");
    }

    /** Summoned mobs get their target through {@code overrideSetTarget}. */
    private static void setTarget(Mob mob, LivingEntity target) {
        if (mob instanceof Summoned summoned) {
            summoned.overrideSetTarget(target);
        } else {
            mob.setTarget(target);
        }
    }

    // --- defence

    /** The nearest enemy within this Plinth's radius, measured from its rest position. */
    @Nullable
    private static LivingEntity findEnemy(ServerLevel level, PlinthBlockEntity plinth, Mob occupant) {
        int radius = plinth.getRadius();
        Vec3 center = plinth.restPosition();
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(plinth.getBlockPos()).inflate(radius), EntitySelector.NO_CREATIVE_OR_SPECTATOR)) {
            double distance = candidate.distanceToSqr(center);
            // The query box is a cube around the block; this trims it to a sphere around the rest
            // position. Example: radius 4 keeps squared distances up to 16.
            if (distance > (double) radius * radius || distance >= best) continue;
            if (!isEnemy(occupant, candidate)) continue;
            best = distance;
            nearest = candidate;
        }
        return nearest;
    }

    /**
     * For an owned occupant: hostile mobs, and mobs targeting the owner or its allies,
     * but never the owner or an ally. For an unowned occupant: players, player-owned
     * creatures and mobs targeting the occupant.
     */
    public static boolean isEnemy(Mob occupant, LivingEntity candidate) {
        // Resting mobs are never enemies, so resting neighbours do not wake each other.
        if (candidate == occupant || !candidate.isAlive() || isResting(candidate)) return false;
        LivingEntity owner = occupant instanceof IOwned owned ? owned.getTrueOwner() : null;
        if (owner != null) {
            // Alliance is checked before the Enemy test, so an allied hostile mob is spared.
            if (candidate == owner || MobUtil.areAllies(owner, candidate)
                    || MobUtil.areAllies(occupant, candidate)) {
                return false;
            }
            if (candidate instanceof Enemy) return true;
            return candidate instanceof Mob mob
                    && mob.getTarget() != null
                    && (mob.getTarget() == owner || MobUtil.areAllies(owner, mob.getTarget()));
        }
        // For an unowned occupant every player in reach counts; creative and spectator players
        // were already filtered out by the query.
        if (candidate instanceof Player) return true;
        if (candidate instanceof IOwned owned && owned.getTrueOwner() instanceof Player) return true;
        return candidate instanceof Mob mob && mob.getTarget() == occupant;
    }

    /** Wakes the mob if it is resting. */
    public static void onDisturbed(Mob mob) {
        if (!isResting(mob)) return;
        wake(mob, null);
    }

    /** The Plinth's facing, or north if the state has none. */
    public static Direction facingOf(BlockState state) {
        return state.hasProperty(PlinthBlock.FACING) ? state.getValue(PlinthBlock.FACING) : Direction.NORTH;
    }
}
