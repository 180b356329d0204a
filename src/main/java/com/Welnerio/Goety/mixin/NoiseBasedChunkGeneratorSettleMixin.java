package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.WindShrineBlend;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Settles the ground raised for wind shrines once a chunk's noise is filled. */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorSettleMixin {
    @Inject(method = "fillFromNoise", at = @At("RETURN"))
    private void goety$settle(Blender blender, RandomState randomState, StructureManager structures, ChunkAccess chunk,
                              CallbackInfoReturnable<CompletableFuture<ChunkAccess>> cir) {
        WindShrineBlend.settle(chunk, randomState);
    }
}
