/*
 * Checks soul fire, polar crystal power and configured durability in a booted overworld against
 * fixed expected values.
 */
package com.Cydatia.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.utils.ConfiguredItemUtil;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.junit.jupiter.api.Test;

class SoulFireTest {
    private final ServerLevel level = TestGame.boot().overworld;

    /**
     * Places the block at y 100 and z 3000 and spawns a zombie on it. It ticks the level once,
     * discards the zombie and returns its soul burn flag and health, such as "true 20.0".
     */
    private String walkInto(BlockState state, int x) {
        BlockPos pos = new BlockPos(x, 100, 3000);
        level.setBlock(pos, state, 3);
        Zombie zombie = new Zombie(EntityType.ZOMBIE, level);
        zombie.moveTo(pos, 0, 0);
        level.addFreshEntity(zombie);
        level.tick(() -> true);
        zombie.discard();
        return zombie.hasEffect(GoetyEffects.SOUL_BURN) + " " + zombie.getHealth();
    }

    @Test
    void soulCampfiresBurn() {
        BlockState soul = Blocks.SOUL_CAMPFIRE.defaultBlockState();
        // A lit soul campfire gives soul burn but leaves full 20 health, an unlit one does
        // nothing, and a plain campfire costs 1 health. Each call moves two blocks along x.
        assertEquals("true 20.0", walkInto(soul, 3000));
        assertEquals("false 20.0", walkInto(soul.setValue(CampfireBlock.LIT, false), 3002));
        assertEquals("false 19.0", walkInto(Blocks.CAMPFIRE.defaultBlockState(), 3004));
        // With SoulFireBurn off, the soul campfire deals 2 damage and gives no effect; the option
        // is then set back to true.
        MainConfig.SoulFireBurn.set(false);
        assertEquals("false 18.0", walkInto(soul, 3006));
        MainConfig.SoulFireBurn.set(true);
    }

    @Test
    void polarCrystalsPower() {
        BlockPos pos = new BlockPos(3000, 100, 3010);
        level.setBlock(pos, ModBlocks.POLAR_CRYSTAL.get().defaultBlockState(), 3);
        BlockPos stone = pos.offset(1, 0, 0);
        level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        // The stone emits nothing itself, but getSignal reads 15 at it because a conductor passes
        // on the crystal's power.
        assertEquals(15, level.getDirectSignal(pos, Direction.EAST));
        assertEquals(0, level.getDirectSignal(stone, Direction.EAST));
        assertEquals(15, level.getSignal(stone, Direction.EAST));
    }

    @Test
    void durabilityFallsBack() throws Exception {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        ModConfigSpec.ConfigValue<Integer> durability = builder.define("durability", 0);
        // Both before the spec is loaded and after loading, the fallback 9 comes back; once the
        // value is set to 7, that is returned.
        assertEquals(9, ConfiguredItemUtil.durability(durability, 9));
        builder.build().load(Path.of("config", "durability.toml"));
        assertEquals(9, ConfiguredItemUtil.durability(durability, 9));
        durability.set(7);
        assertEquals(7, ConfiguredItemUtil.durability(durability, 9));
    }
}
