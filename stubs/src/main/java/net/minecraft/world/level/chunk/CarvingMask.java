// Stand-in for Minecraft's CarvingMask: which blocks of a chunk a carver has already carved.
package net.minecraft.world.level.chunk;


public class CarvingMask {
   public CarvingMask(int height, int minY) {
   }
}
