/*
 * Lets the crypt's placement rules override the random rotation given to a jigsaw structure's
 * start piece.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.crypt.CryptPlacementRules;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** A crypt wing's start takes the rotation pinned for it. */
@Mixin(JigsawPlacement.class)
public abstract class JigsawPlacementCryptMixin {
    @ModifyExpressionValue(method = "addPieces", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Rotation;getRandom(Lnet/minecraft/util/RandomSource;)Lnet/minecraft/world/level/block/Rotation;"))
    private static Rotation goety$rotation(Rotation rolled) {
        // Rotation.getRandom still runs, so the random source advances as usual and later rolls
        // are unchanged; forcedRotationOr returns a pinned rotation or the rolled one.
        return CryptPlacementRules.forcedRotationOr(rolled);
    }
}
