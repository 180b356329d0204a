/*
 * Chains WindShrineBlend.settle onto the future that fillFromNoise returns, so it runs on each
 * chunk once its noise is filled.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.WindShrineBlend;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Settles the ground raised for wind shrines once a chunk's noise is filled: when the fill's future completes. */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorSettleMixin {
    @ModifyReturnValue(method = "fillFromNoise", at = @At("RETURN"))
    private CompletableFuture<ChunkAccess> goety$settle(CompletableFuture<ChunkAccess> filled, @Local(argsOnly = true) RandomState randomState) {
        // thenApply runs on whichever thread completes the fill, and a fill that fails skips
        // settle; returning the same chunk keeps it as the future's result.
        return filled.thenApply(chunk -> {
            WindShrineBlend.settle(chunk, randomState);
            return chunk;
        });
    }
}
