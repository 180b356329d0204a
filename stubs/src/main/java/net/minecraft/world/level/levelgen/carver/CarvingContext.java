// Stand-in for Minecraft's net.minecraft.world.level.levelgen.carver.CarvingContext: what a carver knows about the generator.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

public class CarvingContext {
    private final RegistryAccess registryAccess;
    private final RandomState randomState;
    private final int minY;
    private final int genDepth;

    public CarvingContext(NoiseBasedChunkGenerator generator, RegistryAccess registryAccess, LevelHeightAccessor level, RandomState randomState) {
        this.registryAccess = registryAccess;
        this.randomState = randomState;
        this.minY = Math.max(level.getMinBuildHeight(), generator.getMinY());
        this.genDepth = Math.min(level.getHeight(), generator.getGenDepth());
    }
}
