/*
 * Mixin invoker that lets other code build a Blender directly from two maps of blending data, one
 * for height and biome and one for density.
 */
package com.Welnerio.Goety.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.blending.BlendingData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes Blender's private constructor.
 */
@Mixin(Blender.class)
public interface BlenderAccessor {
   @Invoker("<init>")
   static Blender goety$create(Long2ObjectOpenHashMap<BlendingData> heightAndBiomeBlendingData,
                               Long2ObjectOpenHashMap<BlendingData> densityBlendingData) {
      // Mixin swaps this body for the constructor call when applied, so this throw runs only if
      // the mixin was not applied.
      throw new AssertionError();
   }
}
