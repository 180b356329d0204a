/*
 * Hooks the vanilla Blender so wind shrine areas shape terrain density. When Blender.of returns
 * for a world-gen region, its result is passed to WindShrineBlend.blender along with the level's
 * random state and the corner of the region's centre chunk. goety$setShrineBlend stores an Area on
 * a blender instance, and every later blendDensity result on that instance is passed through the
 * Area's fill.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.WindShrineBlend;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.blending.Blender;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blends terrain between wind shrines and the ground around them.
 */
@Mixin(Blender.class)
public abstract class BlenderWindShrineMixin implements WindShrineBlend.Blended {
   /**
    * The shrine area this blender fills in, or null when it has none.
    */
   @Unique
   @Nullable
   private WindShrineBlend.Area goety$shrineBlend;

   @Override
   public void goety$setShrineBlend(WindShrineBlend.Area blend) {
      this.goety$shrineBlend = blend;
   }

   @Inject(method = "of", at = @At("RETURN"), cancellable = true)
   private static void goety$blendShrines(@Nullable WorldGenRegion region, CallbackInfoReturnable<Blender> cir) {
      // A null region leaves vanilla's blender unchanged.
      if (region != null) {
         ChunkPos pos = region.getCenter();
         // The origin is the minimum block corner of the centre chunk, so chunk (2, -1) gives x 32
         // and z -16; 16 is the chunk's width in blocks.
         cir.setReturnValue(WindShrineBlend.blender(cir.getReturnValue(), region.getLevel().getChunkSource().randomState(),
            pos.getMinBlockX(), pos.getMinBlockZ(), 16));
      }
   }

   @Inject(method = "blendDensity", at = @At("RETURN"), cancellable = true)
   private void goety$fillShrineLand(DensityFunction.FunctionContext context, double density, CallbackInfoReturnable<Double> cir) {
      // A blender with no shrine area keeps vanilla's density; otherwise fill receives the block
      // position and vanilla's blended density, and its result replaces that density.
      if (this.goety$shrineBlend != null) {
         cir.setReturnValue(this.goety$shrineBlend.fill(context.blockX(), context.blockY(), context.blockZ(), cir.getReturnValue()));
      }
   }
}
