/*
 * Cancels WorldCarver.carveBlock at its start whenever WindShrineBlend.protects reports the target
 * block position, so the carver reports that block as not carved. The beginCarving and endCarving
 * calls in NoiseBasedChunkGeneratorWindShrineMixin bracket each carving pass these checks run in.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.WindShrineBlend;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

import org.apache.commons.lang3.mutable.MutableBoolean;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps carvers from carving blocks that {@link WindShrineBlend} protects.
 */
@Mixin(WorldCarver.class)
public abstract class WorldCarverWindShrineMixin {
   @Inject(method = "carveBlock", at = @At("HEAD"), cancellable = true)
   private void goety$keepShrineLand(CarvingContext context, CarverConfiguration config, ChunkAccess chunk,
                                     Function<BlockPos, Holder<Biome>> biomeAccessor, CarvingMask carvingMask,
                                     BlockPos.MutableBlockPos pos, BlockPos.MutableBlockPos checkPos, Aquifer aquifer,
                                     MutableBoolean reachedSurface, CallbackInfoReturnable<Boolean> cir) {
      // Only pos, the block about to be carved, is checked; checkPos and the carving mask are left
      // untouched. Returning false at HEAD skips vanilla's block replacement for that position
      // entirely.
      if (WindShrineBlend.protects(pos.getX(), pos.getY(), pos.getZ())) {
         cir.setReturnValue(false);
      }
   }
}
