/*
 * Exercises the extra servants in a booted test game, making them either by having a player use
 * their spawn eggs from the servant creative tab or straight from a definition's entity type. One
 * long test follows a friendly bone guard through following, defending, peaceful difficulty,
 * saving, loading and death, then a grunt hatched by a player who is not crouching. The other
 * tests check refused parent types, goal lists and removal during a tick. Tests that switch to
 * peaceful set normal difficulty back afterwards.
 */
package com.Welnerio.Goety.common.entities.extra;

import static org.junit.jupiter.api.Assertions.*;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.init.ModCreativeTab;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import host.HostExample;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;

class ExtraServantsTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test gets a freshly
     * booted host.
     */
    private final HostExample host = TestGame.boot();
    private final ServerLevel level = host.overworld;

    /**
     * Builds a survival-mode player at (x, 64, 0) named "p" plus x, so players at different x get
     * different names. Crouching is set before the first tick and before the player joins the
     * level.
     */
    private Player player(int x, boolean crouching) {
        Player player = new Player(level, new BlockPos(x, 64, 0), 0.0F, "p" + x) {
            public boolean isSpectator() { return false; }
            public boolean isCreative() { return false; }
        };
        player.setShiftKeyDown(crouching);
        player.tick();
        level.addFreshEntity(player);
        return player;
    }

    /**
     * Uses the egg for id from the player's main hand on the block at the player's feet, face up.
     * Returns the first entity that was not in the level before the use, or null if the use
     * spawned nothing, as with the brute and a crouching owner below.
     */
    private Mob hatch(String id, Player player) {
        player.setItemSlot(EquipmentSlot.MAINHAND, egg(id));
        List<Entity> before = (List<Entity>) level.getAllEntities();
        BlockPos pos = player.blockPosition();
        ExtraServants.SPAWN_EGG.get().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(player.position(), Direction.UP, pos, false)));
        for (Entity entity : level.getAllEntities()) if (!before.contains(entity)) return (Mob) entity;
        return null;
    }

    /**
     * Finds the egg by definition id among the servant tab's display items. An unknown id throws
     * NoSuchElementException from orElseThrow, and the copy keeps later changes to the stack off
     * the tab's item.
     */
    private static ItemStack egg(String id) {
        return ModCreativeTab.SERVANT_TAB.get().getDisplayItems().stream()
                .filter(egg -> ExtraServantSpawnEggItem.definition(egg).id().equals(id)).findFirst().orElseThrow().copy();
    }

    /**
     * Creates the definition's entity without adding it to the level; tests that need it to tick
     * call tick() on it directly.
     */
    private Mob servant(String id) {
        return (Mob) ExtraServants.type(ExtraServants.definition(id)).create(level);
    }

    /**
     * Gives mob a grunt egg with drop chance 2.0, above 1, so the egg drops whenever equipment
     * drops at all, then kills it with a 1000-damage attack from killer. Any item entity within
     * one block of its box counts as a drop. The assert requires experience exactly when items
     * drop, so the one return covers both.
     */
    private static boolean dropsWhenKilled(Mob mob, Player killer) {
        mob.setItemSlot(EquipmentSlot.MAINHAND, egg("grunt"));
        mob.setDropChance(EquipmentSlot.MAINHAND, 2.0F);
        mob.hurt(killer.damageSources().mobAttack(killer), 1000.0F);
        boolean items = !mob.level().getEntitiesOfClass(ItemEntity.class, mob.getBoundingBox().inflate(1.0), item -> true).isEmpty();
        assertEquals(items, mob.getDroppedExperience() > 0);
        return items;
    }

    @Test
    void eggsSpawnServantsThatServeTheirOwnerAndPersist() throws Exception {
        // Translation keys are checked against the mod's en_us.json, so each string tested below
        // must come out as its key.
        JsonObject lang = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/assets/goety/lang/en_us.json"))).getAsJsonObject();
        assertTrue(ModCreativeTab.SERVANT_TAB.get().getDisplayItems().stream().map(egg -> ExtraServantSpawnEggItem.definition(egg).id())
                .toList().containsAll(List.of("bone_guard", "crossbowman", "brute", "grunt")));
        List<Component> tooltip = new ArrayList<>();
        ExtraServants.SPAWN_EGG.get().appendHoverText(egg("brute"), new Item.TooltipContext() { }, tooltip, new TooltipFlag() { });
        // Both the brute egg's name and the first line of its tooltip must be keys in en_us.json.
        assertTrue(lang.has(egg("brute").getHoverName().getString()) && lang.has(tooltip.get(0).getString()));
        Player owner = player(0, true);
        // A crouching owner gets no brute from its egg, so hatch returns null.
        assertNull(hatch("brute", owner));
        Mob guard = hatch("bone_guard", owner);
        IOwned owned = (IOwned) guard;
        assertInstanceOf(Zombie.class, guard);
        assertTrue(lang.has(guard.getTypeName().getString()));
        assertSame(owner, owned.getTrueOwner());
        assertFalse(owned.isHostile());
        assertTrue(guard.canPickUpLoot());
        // The bone guard's attack damage must be exactly 3.0; this assertEquals on doubles has no
        // tolerance.
        assertEquals(3.0, guard.getAttributeValue(Attributes.ATTACK_DAMAGE));

        // After the owner moves 20 blocks east and 100 ticks run, the guard must be within 3
        // blocks of it (distance squared below 9).
        owner.setPos(20.5, 64, 0.5);
        host.run(100);
        assertTrue(guard.distanceToSqr(owner) < 9.0);
        // A zombie with no AI that hits the owner must become the guard's target within 2 ticks.
        Zombie attacker = EntityType.ZOMBIE.create(level);
        attacker.setPos(owner.position());
        attacker.setNoAi(true);
        level.addFreshEntity(attacker);
        owner.hurt(level.damageSources().mobAttack(attacker), 1.0F);
        host.run(2);
        assertSame(attacker, guard.getTarget());
        // A pillager that the owner hits must take over as the guard's target within 4 ticks.
        Mob victim = EntityType.PILLAGER.create(level);
        victim.setPos(owner.position());
        level.addFreshEntity(victim);
        victim.hurt(level.damageSources().mobAttack(owner), 1.0F);
        host.run(4);
        assertSame(victim, guard.getTarget());

        // Two peaceful ticks must remove the hostile zombie and leave the owned guard. Difficulty
        // goes back to normal before the checks.
        host.server.setDifficulty(Difficulty.PEACEFUL, true);
        host.run(2);
        host.server.setDifficulty(Difficulty.NORMAL, true);
        assertTrue(attacker.isRemoved());
        assertFalse(guard.isRemoved());

        // The save drops CanPickUpLoot and the fresh servant starts with pickup off. The loaded
        // servant must still regain loot pickup from the rest of its data, along with its owner
        // id.
        CompoundTag saved = new CompoundTag();
        guard.save(saved);
        saved.remove("CanPickUpLoot");
        Mob loaded = servant("bone_guard");
        loaded.setCanPickUpLoot(false);
        loaded.load(saved);
        assertEquals(owner.getUUID(), ((IOwned) loaded).getOwnerId());
        assertTrue(loaded.canPickUpLoot());
        // When the owner kills its own friendly guard, the guard drops neither items nor
        // experience.
        assertFalse(dropsWhenKilled(guard, owner));

        // A player at x 40 who is not crouching hatches a hostile grunt. Within 200 ticks the
        // grunt must hurt that player, and when killed it must drop items and experience.
        Player stranger = player(40, false);
        Mob grunt = hatch("grunt", stranger);
        assertTrue(((IOwned) grunt).isHostile());
        host.run(200);
        assertSame(grunt, stranger.getLastHurtByMob());
        assertTrue(dropsWhenKilled(grunt, stranger));
        owner.discard();
    }

    @Test
    void refusesParentsItCannotExtend() {
        for (String parent : List.of("minecraft:cow", "minecraft:item", "minecraft:piglin")) {
            JsonObject json = JsonParser.parseString("{\"id\": \"" + parent.substring(10) + "\", \"parent\": \"" + parent + "\"}").getAsJsonObject();
            ExtraServantDefinition definition = ExtraServantDefinition.parse(json, new StringBuilder());
            assertNull(ExtraServantClasses.create(EntityType.ZOMBIE, level, definition), parent);
        }
        assertInstanceOf(ExtraServant.class, servant("grunt"));
    }

    /**
     * Writes each goal as its priority followed by its class's simple name and sorts the list, so
     * the expected lists do not depend on the order goals were added. String sorting matches
     * numeric order only because every priority here has one digit.
     */
    private static List<String> goals(GoalSelector selector) {
        return selector.getAvailableGoals().stream().map(goal -> goal.getPriority() + goal.getGoal().getClass().getSimpleName()).sorted().toList();
    }

    @Test
    void setsUpGoalsOnTopOfTheParentsOrInPlaceOfItsBrain() {
        Mob guard = servant("bone_guard"), grunt = servant("grunt");
        // The grunt has a FloatGoal and a NearestAttackableTargetGoal, which the guard lacks, and
        // priorities that differ from the guard's, such as 6 for wandering and 3 for
        // HurtByTargetGoal.
        assertEquals(List.of("2ServantPatrolGoal", "3MeleeAttackGoal", "4FollowOwnerGoal", "8WanderGoal", "9LookAtPlayerGoal"), goals(guard.goalSelector));
        assertEquals(List.of("1OwnerHurtByTargetGoal", "1SummonTargetGoal", "2HurtByTargetGoal", "2OwnerHurtTargetGoal"), goals(guard.targetSelector));
        assertEquals(List.of("0FloatGoal", "2ServantPatrolGoal", "3CrossbowGoal", "3HandMeleeGoal", "4FollowOwnerGoal", "6WanderGoal",
                "7LookAtPlayerGoal", "8RandomLookAroundGoal"), goals(grunt.goalSelector));
        assertEquals(List.of("1OwnerHurtByTargetGoal", "1SummonTargetGoal", "2OwnerHurtTargetGoal", "3HurtByTargetGoal",
                "4NearestAttackableTargetGoal"), goals(grunt.targetSelector));
    }

    /**
     * Builds an owned guard with the given hostility and adds a priority-0 goal whose canUse runs
     * action while the goal is polled during the guard's single tick call. canUse returns false,
     * so the goal never starts. The result is whether the guard was removed after that tick.
     */
    private boolean removedInTick(boolean hostile, Consumer<Mob> action) {
        Mob guard = servant("bone_guard");
        ((IOwned) guard).setOwnerId(UUID.randomUUID());
        ((IOwned) guard).setHostile(hostile);
        guard.goalSelector.addGoal(0, new Goal() {
            public boolean canUse() {
                action.accept(guard);
                return false;
            }
        });
        guard.tick();
        return guard.isRemoved();
    }

    @Test
    void onPeacefulOnlyATickDiscardOfAFriendlyServantIsIgnored() {
        // The finally block puts normal difficulty back even if an assertion fails, so peaceful is
        // not left set.
        host.server.setDifficulty(Difficulty.PEACEFUL, true);
        try {
            // Only a plain discard of a friendly servant from inside its tick is ignored. A
            // hostile servant, a conversion (whose new zombie is discarded at once) and a KILLED
            // removal all remove it.
            assertFalse(removedInTick(false, Entity::discard));
            assertTrue(removedInTick(true, Entity::discard));
            assertTrue(removedInTick(false, mob -> mob.convertTo(EntityType.ZOMBIE, false).discard()));
            assertTrue(removedInTick(false, mob -> mob.remove(Entity.RemovalReason.KILLED)));
            // Outside a tick, discarding a friendly owned guard removes it.
            Mob guard = servant("bone_guard");
            ((IOwned) guard).setOwnerId(UUID.randomUUID());
            guard.discard();
            assertTrue(guard.isRemoved());
        } finally {
            host.server.setDifficulty(Difficulty.NORMAL, true);
        }
    }
}
