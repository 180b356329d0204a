// Stand-in for Minecraft's WorldData: the saved settings of a world, here its difficulty.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public interface WorldData {
   Difficulty getDifficulty();
}
