// Stand-in for Minecraft's DensityFunction: terrain density (positive = solid) at a block.
package net.minecraft.world.level.levelgen;

public interface DensityFunction {
   double compute(FunctionContext context);

   interface FunctionContext {
      int blockX();

      int blockY();

      int blockZ();
   }

   record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
   }
}
