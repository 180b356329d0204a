/*
 * Brings WindShrineBlend into two stages of noise chunk generation. In iterateNoiseColumn, the
 * empty blender that vanilla builds for a single column is passed through WindShrineBlend.blender
 * with that column's x and z and a span of 1, so single-column queries get shrine blending too.
 * Around applyCarvers, beginCarving at entry and endCarving at return bracket the carving pass;
 * the carveBlock checks in WorldCarverWindShrineMixin run between them, so the two calls must stay
 * paired.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.WindShrineBlend;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies wind shrine blending to single noise columns and guards shrine land while carvers run.
 */
@Mixin(NoiseBasedChunkGenerator.class)
public abstract class NoiseBasedChunkGeneratorWindShrineMixin {
   @ModifyExpressionValue(method = "iterateNoiseColumn", at = @At(
      value = "INVOKE",
      target = "Lnet/minecraft/world/level/levelgen/blending/Blender;empty()Lnet/minecraft/world/level/levelgen/blending/Blender;"
   ))
   private Blender goety$blendShrinesInColumn(Blender original, @Local(argsOnly = true) RandomState randomState,
                                              @Local(argsOnly = true, ordinal = 0) int x, @Local(argsOnly = true, ordinal = 1) int z) {
      // Ordinals 0 and 1 pick the first and second int parameters of iterateNoiseColumn, that is x
      // and then z.
      return WindShrineBlend.blender(original, randomState, x, z, 1);
   }

   @Inject(method = "applyCarvers", at = @At("HEAD"))
   private void goety$guardShrineLand(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                                      StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step, CallbackInfo ci) {
      // Receives the chunk's position and random state before any carver in this pass runs.
      WindShrineBlend.beginCarving(randomState, chunk.getPos());
   }

   @Inject(method = "applyCarvers", at = @At("RETURN"))
   private void goety$releaseShrineLand(WorldGenRegion region, long seed, RandomState randomState, BiomeManager biomeManager,
                                        StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step, CallbackInfo ci) {
      // Clears the state that beginCarving set, at each normal return of applyCarvers.
      WindShrineBlend.endCarving();
   }
}
