/*
 * Tests plinth blocks against haunted armor servants in the booted world. The statically imported
 * PlinthHooks functions cover three areas: the plinth footprint a mob needs and the centre of a
 * full square of plinths under it; the whole cycle of binding, walking back, resting, healing,
 * waking and release; and who counts as an enemy, together with which servants a plinth refuses.
 * `plinth` places an east-facing plinth at y 64 and returns its block entity. `add` puts an entity
 * on the centre of a block column at z 0.5 and spawns it. `wide` builds an unspawned zombie with a
 * fixed width. Each test uses its own range of x coordinates.
 */
package com.Welnerio.Goety.common.blocks.entities;

import static com.Welnerio.Goety.common.blocks.entities.PlinthHooks.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Cydatia.Goety.common.entities.ally.HauntedArmorServant;
import com.Cydatia.Goety.init.ModEntityType;
import com.Welnerio.Goety.common.blocks.PlinthBlock;

import host.HostExample;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;

import org.junit.jupiter.api.Test;

class PlinthTest {
    private final HostExample host = TestGame.boot();
    private final ServerLevel level = host.overworld;

    private PlinthBlockEntity plinth(int x, int z) {
        BlockPos pos = new BlockPos(x, 64, z);
        level.setBlock(pos, ModBlocks.PLINTH.get().defaultBlockState().setValue(PlinthBlock.FACING, Direction.EAST), 3);
        return (PlinthBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * The 0.5 offsets centre the entity on its block column. Together with the fixed y 64 and z,
     * this puts it on the same row as the plinths at z 0.
     */
    private <T extends Entity> T add(T entity, double x) {
        entity.moveTo(x + 0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    private HauntedArmorServant armor(double x) {
        return add(ModEntityType.HAUNTED_ARMOR_SERVANT.get().create(level), x);
    }

    private Player player(double x) {
        return add(new Player(level, BlockPos.ZERO, 0, "Owner") {
            public boolean isSpectator() { return false; }
            public boolean isCreative() { return false; }
        }, x);
    }

    /**
     * The zombie is never added to the level. Only the width it reports is read here.
     */
    private Mob wide(float width) {
        return new Zombie(EntityType.ZOMBIE, level) { public float getBbWidth() { return width; } };
    }

    @Test
    void footprintsAndSquareCentres() {
        // The expected footprints are odd side lengths. Widths 0.6 and 1.5 give 1, 2 and 3 give 3,
        // and 3.5 gives 5.
        assertEquals(List.of(1, 1, 3, 3, 5), List.of(0.6F, 1.5F, 2F, 3F, 3.5F).stream().map(w -> footprint(wide(w))).toList());
        // Fills a grid of 3 by 4 plinths, covering x 9000..9002 and z 0..3.
        for (int x = 9000; x < 9003; x++) for (int z = 0; z < 4; z++) plinth(x, z);
        Mob two = wide(2);
        BlockPos corner = new BlockPos(9002, 64, 0), middle = new BlockPos(9001, 64, 2);
        // A mob of width 2 needs a 3 by 3 square. From the corner (9002, 0), the only full 3 by 3
        // square has its centre at (9001, 1). At (9001, 2), the square over z 1..3 is full, so
        // that position is its own centre. A mob of width 1 simply keeps the corner.
        assertEquals(List.of(new BlockPos(9001, 64, 1), middle, corner),
                List.of(squareCenter(level, corner, two), squareCenter(level, middle, two), squareCenter(level, corner, wide(1))));
        // Removing the plinth at (9000, 0) breaks the square around (9001, 1), so the corner has
        // no centre. From (9002, 1), the square centred on (9001, 2) is still whole.
        level.setBlock(new BlockPos(9000, 64, 0), Blocks.AIR.defaultBlockState(), 3);
        assertNull(squareCenter(level, corner, two));
        assertEquals(middle, squareCenter(level, corner.offset(0, 0, 1), two));
    }

    @Test
    void aBoundServantReturnsRestsMendsGuardsWakesAndIsReleased() {
        Player owner = player(5000);
        PlinthBlockEntity plinth = plinth(5000, 0);
        ItemStack item = new ItemStack(ModBlocks.PLINTH.get());
        // Gives the plinth item Radius at level 2. setPlacedBy then records the owner and this
        // item on the placed plinth.
        item.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(ModEnchantments.RADIUS).get(), 2);
        ModBlocks.PLINTH.get().setPlacedBy(level, plinth.getBlockPos(), plinth.getBlockState(), owner, item);
        ItemStack stone = new ItemStack(ModBlocks.WAYSTONE.get());
        owner.setItemSlot(EquipmentSlot.MAINHAND, stone);
        // The waystone used on the plinth takes its position. Using the same stone on the armor
        // later binds the armor to it, and the owner is shown the bind message key.
        stone.getItem().useOn(new UseOnContext(owner, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, plinth.getBlockPos(), false)));
        HauntedArmorServant armor = armor(5006);
        armor.setTrueOwner(owner);
        armor.setHealth(10);
        // A chestplate with 250 durability and 100 damage, worn by an armor at 10 health, gives
        // the plinth something to mend.
        ItemStack chest = new ItemStack(new Item(new Item.Properties().durability(250)));
        chest.setDamageValue(100);
        armor.setItemSlot(EquipmentSlot.CHEST, chest);
        stone.getItem().interactLivingEntity(stone, owner, armor, InteractionHand.MAIN_HAND);
        assertEquals("info.goety.plinth.bind", owner.getShownMessages().peek().getString());
        // The waking attacker is already discarded. After 300 ticks the test expects the armor to
        // be resting anyway.
        Mob dead = wide(1);
        dead.discard();
        wake(armor, dead);

        host.run(300);
        // A resting servant has no AI, makes no sound, and faces the plinth's east facing. Its
        // client copy carries the goety_plinth_frozen persistent flag.
        assertTrue(isResting(armor) && armor.isNoAi() && armor.isSilent() && armor.getYRot() == Direction.EAST.toYRot());
        assertEquals(1, host.clientLevel.getEntitiesOfClass(HauntedArmorServant.class, armor.getBoundingBox(),
                copy -> copy.getPersistentData().getBoolean("goety_plinth_frozen")).size());
        // The expected values are computed before 20 more ticks run. Over that second, health
        // rises by 30 times HEAL_SHARE_PER_SECOND and damage falls by 5.
        List<Number> before = List.of(armor.getHealth() + 30 * HEAL_SHARE_PER_SECOND, chest.getDamageValue() - 5);
        host.run(20);
        assertEquals(before, List.of(armor.getHealth(), chest.getDamageValue()));
        assertTrue(plinth.getBlockState().getValue(PlinthBlock.CHARGED));
        // A zombie appears 4 blocks from the armor. Within 11 ticks the armor targets it, wakes,
        // and has its AI back.
        Zombie zombie = add(new Zombie(EntityType.ZOMBIE, level), 5010);
        host.run(11);
        zombie.discard();
        assertFalse(armor.getTarget() != zombie || isResting(armor) || armor.isNoAi());

        rest(armor, plinth);
        // Being hurt also ends the rest.
        armor.hurt(level.damageSources().generic(), 1);
        assertFalse(isResting(armor));
        rest(armor, plinth);
        HauntedArmorServant loaded = ModEntityType.HAUNTED_ARMOR_SERVANT.get().create(level);
        // Saving and loading keeps both the resting state and the plinth position.
        loaded.load(armor.saveWithoutId(new CompoundTag()));
        assertTrue(isResting(loaded) && getPlinth(loaded).equals(getPlinth(armor)));
        armor.discard();
        host.run(10);
        level.addFreshEntity(loaded);
        host.run(20);
        // Breaking the plinth releases the reloaded servant, giving it AI again and clearing its
        // plinth.
        level.setBlock(plinth.getBlockPos(), Blocks.AIR.defaultBlockState(), 3);
        assertFalse(loaded.isNoAi() || getPlinth(loaded) != null);
        owner.discard();
    }

    @Test
    void enemiesAndAdoptionRefusals() {
        Player owner = player(7000);
        HauntedArmorServant occupant = armor(7000), ally = armor(7010), wild = armor(7020);
        occupant.setTrueOwner(owner);
        ally.setTrueOwner(owner);
        Zombie zombie = add(new Zombie(EntityType.ZOMBIE, level), 7030);
        // An owned servant does not count its owner or a fellow servant as an enemy, and it does
        // not count an unowned armor either. It does count the zombie. An unowned armor is the
        // reverse: owner and ally are enemies, and the zombie is not.
        assertEquals(List.of(false, false, true, false, true, true, false), List.of(isEnemy(occupant, owner), isEnemy(occupant, ally),
                isEnemy(occupant, zombie), isEnemy(occupant, wild), isEnemy(wild, owner), isEnemy(wild, ally), isEnemy(wild, zombie)));
        // Targeting changes this. A wild armor aiming at the owner becomes the occupant's enemy,
        // and a zombie aiming at the wild armor becomes the wild armor's enemy.
        wild.setTarget(owner);
        zombie.setTarget(wild);
        assertTrue(isEnemy(occupant, wild) && isEnemy(wild, zombie));

        // The ally is bound to a plinth at the origin. The test expects none of the three armors
        // to rest on the plinth ticked under it, the occupant included, since it has no bound
        // position yet.
        setPlinth(ally, GlobalPos.of(level.dimension(), BlockPos.ZERO));
        for (int x = 7000; x <= 7020; x += 10) tickPlinth(level, plinth(x, 0), false);
        assertFalse(isResting(occupant) || isResting(ally) || isResting(wild));
        // Once the occupant has a bound position matching its plinth, the plinth lets it rest. The
        // wild armor then stops counting it as an enemy.
        occupant.setBoundPos(occupant.blockPosition());
        tickPlinth(level, plinth(7000, 0), false);
        assertTrue(isResting(occupant) && !isEnemy(wild, occupant));
        HauntedArmorServant far = armor(7200), stray = armor(7210);
        far.setTrueOwner(owner);
        host.run(1);
        // After one tick, the owned armor at 7200 is still present, and the unowned one at 7210
        // has been removed.
        assertTrue(!far.isRemoved() && stray.isRemoved());
        owner.discard();
    }
}
