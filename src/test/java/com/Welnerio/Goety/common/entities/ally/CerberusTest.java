/*
 * Checks the cerberus fire breath from end to end: the looping breath sound and its volume, the
 * particles sent each tick while a target is in reach, the sound following the body, striking back
 * when hurt, and the sound stopping on death. It also calls FlamethrowerVFX directly to measure
 * particle output by age and aim. Both tests lay a 17 by 17 stone floor at y 63. Particles are
 * read from level.sentParticles, which is cleared before each measurement.
 */
package com.Welnerio.Goety.common.entities.ally;

import static com.Cydatia.Goety.client.particles.ModParticleTypes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.init.ModEntityType;
import com.Cydatia.Goety.utils.FlamethrowerVFX;
import com.Welnerio.Goety.client.audio.CerberusBreathSound;

import host.HostExample;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class CerberusTest {
    private final HostExample host = TestGame.boot();
    private final ServerLevel level = host.overworld;

    @Test
    void breathesAtATargetInReachWithItsSound() {
        floor(2000);
        Cerberus cerberus = ModEntityType.CERBERUS.get().create(level);
        // A yaw of -90 faces +x, toward the player standing 3 blocks east.
        cerberus.moveTo(2000.5, 64, 0.5, -90, 0);
        Player player = new Player(level, new BlockPos(2003, 64, 0), 0, "P") {
            public boolean isSpectator() { return false; }
            public boolean isCreative() { return false; }
        };
        level.addFreshEntity(player);
        level.addFreshEntity(cerberus);
        // Spawning the cerberus starts its breath sound, and the test takes it as the last entry
        // in the playing list.
        var sounds = Minecraft.getInstance().getSoundManager().playing;
        CerberusBreathSound sound = (CerberusBreathSound) sounds.get(sounds.size() - 1);
        cerberus.setTarget(player);
        // For ticks 0..10 the breath runs. Each of those ticks brings volume 1.5, exactly 3
        // coloured squares, and more than one flamethrower particle. Ground fire appears only at
        // tick 10. Clearing the target at tick 11 silences the sound and stops the particles
        // within that same tick.
        for (int tick = 0; tick < 12; tick++) {
            if (tick == 11) cerberus.setTarget(null);
            level.sentParticles.clear();
            host.run(1);
            assertEquals(tick < 11 ? 1.5F : 0, sound.getVolume());
            assertEquals(tick < 11 ? 3 : 0, count(COLORED_SPELL_SQUARE.get()));
            assertEquals(tick < 11, count(FLAMETHROWER.get()) > 1);
            assertEquals(tick == 10 ? 1 : 0, count(SMALL_FIRE_GROUND.get()));
        }
        // After one tick, the sound's position follows the cerberus to its new x.
        cerberus.setPos(2001.5, 64, 0.5);
        host.run(1);
        assertEquals(2001.5, sound.getX());
        // A hit from the player makes the cerberus target that player and breathe within 2 ticks.
        cerberus.hurt(level.damageSources().mobAttack(player), 1.0F);
        host.run(2);
        assertTrue(cerberus.getTarget() == player && cerberus.isBreathing());
        cerberus.setHealth(0);
        host.run(1);
        assertFalse(sounds.contains(sound));
    }

    @Test
    void burstsThenSetsGroundFireFromTickTenShortOfWallsNotStraightDown() {
        floor(3000);
        level.setBlock(new BlockPos(3002, 64, 0), Blocks.STONE.defaultBlockState(), 0);
        Vec3 east = new Vec3(1, 0, 0);
        assertTrue(flame(east, 0, 1, FLAMETHROWER.get()) >= 32);
        assertTrue(flame(east, 1, 1, FLAMETHROWER.get()) <= 3);
        assertEquals(0, flame(east, 9, 100, SMALL_FIRE_GROUND.get()));
        assertTrue(flame(east, 10, 100, SMALL_FIRE_GROUND.get()) > 0);
        assertTrue(level.sentParticles.stream().allMatch(p -> p.x() < 3002));
        assertEquals(0, flame(new Vec3(0, -1, 0), 20, 100, SMALL_FIRE_GROUND.get()));
    }

    private void floor(int x) {
        // Flag 0 places the blocks without neighbour updates or client sync.
        for (BlockPos pos : BlockPos.betweenClosed(x - 8, 63, -8, x + 8, 63, 8)) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 0);
    }

    /**
     * Calls the effect `times` times with no caster, always from the same origin, so that counts
     * of rare particles build up.
     */
    private long flame(Vec3 aim, int age, int times, ParticleType<?> type) {
        level.sentParticles.clear();
        for (int i = 0; i < times; i++) FlamethrowerVFX.flamethrower(level, null, new Vec3(3000.5, 64.5, 0.5), aim, age, level.random);
        return count(type);
    }

    private long count(ParticleType<?> type) {
        return level.sentParticles.stream().filter(p -> p.type().getType() == type).count();
    }
}
