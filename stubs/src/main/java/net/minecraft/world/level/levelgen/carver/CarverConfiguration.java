// Stand-in for Minecraft's CarverConfiguration: how often and where a carver cuts.
// Minecraft's height providers are plain min/max y here, and the replaceable set is a block tag.
package net.minecraft.world.level.levelgen.carver;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record CarverConfiguration(float probability, int minY, int maxY, int lavaLevel, TagKey<Block> replaceable) {
}
