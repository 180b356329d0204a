/*
 * Cancels a configured feature's placement when its origin lies in the crypt's exclusion zone.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.crypt.CryptExclusion;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Features skip the crypt's zone. */
@Mixin(ConfiguredFeature.class)
public abstract class ConfiguredFeatureCryptMixin {
    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void goety$keepOut(CallbackInfoReturnable<Boolean> cir, @Local(argsOnly = true) BlockPos origin) {
        // Only the origin is checked, with 0 as the second argument; returning false at the head
        // reports the feature as not placed and sets none of its blocks.
        if (CryptExclusion.excludes(origin, 0)) cir.setReturnValue(false);
    }
}
