// Stand-in for Minecraft's Aquifer: decides what fills open space (air or a fluid).
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public interface Aquifer {
   static Aquifer createDisabled(FluidPicker picker) {
      return new Aquifer() {
         @Nullable
         public BlockState computeSubstance(DensityFunction.FunctionContext context, double density) {
            return density > 0.0 ? null : picker.computeFluid(context.blockX(), context.blockY(), context.blockZ()).at(context.blockY());
         }

      };
   }

   @Nullable
   BlockState computeSubstance(DensityFunction.FunctionContext context, double density);

   interface FluidPicker {
      FluidStatus computeFluid(int x, int y, int z);
   }

   record FluidStatus(int fluidLevel, BlockState fluidType) {
      public BlockState at(int y) { return y < fluidLevel ? fluidType : net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(); }
   }
}
