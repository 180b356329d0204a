/*
 * Checks the throne sitters in a booted overworld around (5000, 5000). Zombies with
 * CryptThroneSitters.TAG near a throne end up seated on it with the tag cleared. One already
 * carrying a rider drops the tag without sitting, and one placed at y -62 keeps the tag until
 * between 580 and 600 ticks.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.blocks.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CryptThroneSittersTest {
    private final ServerLevel level = TestGame.boot().overworld;

    /**
     * Spawns a tagged zombie at (x, y, 5000), the same z as the thrones.
     */
    private Zombie tagged(int x, int y) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.moveTo(new BlockPos(x, y, 5000), 0, 0);
        zombie.addTag(CryptThroneSitters.TAG);
        level.addFreshEntity(zombie);
        return zombie;
    }

    /**
     * Runs whole level ticks, with the has-time check always answering true.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick(() -> true);
    }

    /**
     * Sets a throne at (5000, y, 5000) and runs its placement hook with no placer and an empty
     * stack. Flag 3 updates neighbours and sends the change to clients.
     */
    private BlockPos throne(int y) {
        BlockPos throne = new BlockPos(5000, y, 5000);
        level.setBlock(throne, ModBlocks.THRONE.get().defaultBlockState(), 3);
        ModBlocks.THRONE.get().setPlacedBy(level, throne, level.getBlockState(throne), null, ItemStack.EMPTY);
        return throne;
    }

    @Test
    void taggedZombiesSitOrDropTheTag() {
        BlockPos throne = throne(100);
        // throne(140) places a second throne 40 blocks above the first for the zombie that starts
        // on it.
        Zombie first = tagged(5015, 100), standing = tagged(5000, throne(140).getY());
        tick(20);
        assertEquals(throne, first.blockPosition());
        assertTrue(first.isPassenger() && first.getTags().isEmpty() && standing.isPassenger());

        // A zombie carrying a rider does not sit: it drops the tag, and its rider stays on it
        // untagged.
        Zombie second = tagged(4995, 100);
        Zombie riding = tagged(4990, 100);
        riding.startRiding(second);
        tick(20);
        assertTrue(!second.isPassenger() && second.getTags().isEmpty());
        assertTrue(riding.getVehicle() == second && riding.getTags().isEmpty());
    }

    @Test
    void givesUpAtSixHundredTicks() {
        // The first 580 ticks keep the tag, and the next 20 clear it.
        Zombie zombie = tagged(5000, -62);
        tick(580);
        assertEquals(1, zombie.getTags().size());
        tick(20);
        assertTrue(zombie.getTags().isEmpty());
    }
}
