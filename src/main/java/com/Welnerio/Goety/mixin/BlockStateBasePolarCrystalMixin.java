/*
 * Hooks the return of every block state's getDirectSignal and raises the value to 15, the redstone
 * maximum, when PolarCrystalBlock.carriesCrystalSignal reports that this state at this position
 * carries a crystal signal.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.blocks.PolarCrystalBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises a block's direct signal to full strength where it carries a polar crystal's signal.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBasePolarCrystalMixin {
   @Inject(method = "getDirectSignal", at = @At("RETURN"), cancellable = true)
   private void goety$polarCrystalSupport(BlockGetter level, BlockPos pos, Direction direction, CallbackInfoReturnable<Integer> cir) {
      // Values already at 15 skip the crystal check. The cast through Object lets the mixin pass
      // itself as the block state being queried.
      if (cir.getReturnValueI() < 15 && PolarCrystalBlock.carriesCrystalSignal(level, (BlockState) (Object) this, pos)) {
         cir.setReturnValue(15);
      }
   }
}
