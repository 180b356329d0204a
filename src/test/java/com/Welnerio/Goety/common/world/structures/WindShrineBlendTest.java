/*
 * Checks that, with the classic wind shrine option off, the ground under a planned shrine rises to
 * the plan's floor and carvers then leave that raised column solid. The option is a shared static
 * setting. It is on during the search so heights show the unraised ground, off for the checks,
 * both ways during carving, and off at the end.
 */
package com.Welnerio.Goety.common.world.structures;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Welnerio.Goety.common.world.WelnerioWorldConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;

import org.junit.jupiter.api.Test;

class WindShrineBlendTest {
    private final ServerLevel level = TestGame.boot().overworld;

    @Test
    void groundRisesToPlannedShrineUnlessClassic() {
        var source = level.getChunkSource();
        var resolver = new WindShrinePlans.Resolver(level.registryAccess(), source.getGenerator(), source.randomState(), level.getStructureManager(), 0, level);
        WelnerioWorldConfig.CLASSIC_WIND_SHRINE.set(true);
        WindShrinePlans.Plan plan = null;
        int x = 0, z = 0, ground = 0;
        // The labelled break stops both loops at the first column whose unraised height lies more
        // than 2 blocks below the plan's floor, leaving plan, x, z and ground set to that column.
        search:
        for (ChunkPos at : WindShrinePlans.candidates(level.registryAccess(), 0, new ChunkPos(0, 0), 120, source.getGeneratorState())) {
            plan = WindShrinePlans.plan(resolver, at).orElseThrow();
            for (x = plan.box().minX(); x <= plan.box().maxX(); x++) {
                for (z = plan.box().minZ(); z <= plan.box().maxZ(); z++) if ((ground = height(x, z)) < plan.floor() - 2) break search;
            }
        }
        WelnerioWorldConfig.CLASSIC_WIND_SHRINE.set(false);
        // With classic off, the same column's base height must equal the floor, and so must the
        // noise chunk's heightmap.
        assertEquals(plan.floor(), height(x, z));
        ChunkAccess chunk = level.getChunk(x >> 4, z >> 4, ChunkStatus.NOISE);
        assertEquals(plan.floor(), chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z));
        // Every block from the old ground up to just under the floor must block motion.
        assertTrue(solid(chunk, x, ground, z, plan.floor()));
        // Carvers spare the raised land they cut with classic_wind_shrine on.
        for (int seed = 0; solid(chunk, x, ground, z, plan.floor()); seed++) {
            for (boolean classic : new boolean[] {false, true}) {
                assertTrue(seed < 999 && solid(chunk, x, ground, z, plan.floor()));
                WelnerioWorldConfig.CLASSIC_WIND_SHRINE.set(classic);
                source.getGenerator().applyCarvers(new WorldGenRegion(level, List.of(), chunk), seed, source.randomState(),
                        new BiomeManager(source.getGenerator().getBiomeSource(), 0), null, chunk, GenerationStep.Carving.AIR);
            }
        }
        WelnerioWorldConfig.CLASSIC_WIND_SHRINE.set(false);
    }

    /**
     * Returns true when every block from y up to top - 1 blocks motion; y at or above top gives
     * true.
     */
    private static boolean solid(ChunkAccess chunk, int x, int y, int z, int top) {
        while (y < top) if (!chunk.getBlockState(new BlockPos(x, y++, z)).blocksMotion()) return false;
        return true;
    }

    /**
     * Asks the generator for the column's ocean-floor height, the value used to compare raised and
     * unraised ground.
     */
    private int height(int x, int z) {
        return level.getChunkSource().getGenerator().getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG, level, level.getChunkSource().randomState());
    }
}
