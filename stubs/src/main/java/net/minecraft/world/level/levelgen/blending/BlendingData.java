// Stand-in for Minecraft's BlendingData: what an old chunk leaves for new terrain to blend towards.
// The host has no old chunks, so it holds nothing.
package net.minecraft.world.level.levelgen.blending;

public class BlendingData {
}
