// Stand-in for Minecraft's Blender: blends new terrain towards old chunks, and the host has none (it makes no
// BlendingData), so of() gives the empty blender and blendDensity keeps the density. Keeps the private constructor,
// empty(), of(WorldGenRegion) and blendDensity that the project's mixins target.
package net.minecraft.world.level.levelgen.blending;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.DensityFunction;
import org.jetbrains.annotations.Nullable;

public class Blender {
   private static final Blender EMPTY = new Blender(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>());

   private Blender(Long2ObjectOpenHashMap<BlendingData> heightAndBiomeBlendingData, Long2ObjectOpenHashMap<BlendingData> densityBlendingData) {
   }

   public static Blender empty() { return EMPTY; }

   public static Blender of(@Nullable WorldGenRegion region) { return EMPTY; }

   public double blendDensity(DensityFunction.FunctionContext context, double density) { return density; }
}
