// Stand-in for Minecraft's BlendingData: the surface heights an old chunk
// leaves for new terrain to blend towards (NaN where unknown).
package net.minecraft.world.level.levelgen.blending;

import java.util.Arrays;

public class BlendingData {
   private final double[] heights = new double[256];

   public BlendingData() { Arrays.fill(heights, Double.NaN); }
   public double getHeight(int x, int z) { return heights[(x & 15) | (z & 15) << 4]; }
}
