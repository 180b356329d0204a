// Stand-in for Minecraft's net.minecraft.world.level.levelgen.carver.CarverConfiguration: how often and where a carver cuts.
// Minecraft's height providers are plain min/max y here, and the replaceable set is a block tag.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class CarverConfiguration {
    public final float probability;
    public final int minY;
    public final int maxY;
    public final float yScale;
    public final int lavaLevel;
    public final TagKey<Block> replaceable;

    public CarverConfiguration(float probability, int minY, int maxY, float yScale, int lavaLevel, TagKey<Block> replaceable) {
        this.probability = probability;
        this.minY = minY;
        this.maxY = maxY;
        this.yScale = yScale;
        this.lavaLevel = lavaLevel;
        this.replaceable = replaceable;
    }
}
