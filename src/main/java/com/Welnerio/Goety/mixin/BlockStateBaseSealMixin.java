/*
 * Cancels getDestroyProgress at its start and returns -1 for any block that SealerHooks reports as
 * sealed.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.blocks.entities.SealerHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Sealed blocks cannot be mined: their destroy progress is forced to -1.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockStateBaseSealMixin {
   @Inject(method = "getDestroyProgress", at = @At("HEAD"), cancellable = true)
   private void goety$sealedCannotBeMined(Player player, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> cir) {
      // The seal check needs a LevelAccessor, so a plain BlockGetter view falls through to
      // vanilla's progress. Cancelling at HEAD means vanilla's calculation never runs for sealed
      // blocks.
      if (level instanceof LevelAccessor access && SealerHooks.isSealed(access, pos)) {
         cir.setReturnValue(-1.0F);
      }
   }
}
