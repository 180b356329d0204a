// Stand-in for Minecraft's Blender: blends new terrain density towards the
// surface of neighbouring old chunks. Keeps the private constructor, empty(), of(WorldGenRegion) and blendDensity that
// the project's mixins target.
package net.minecraft.world.level.levelgen.blending;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.DensityFunction;
import org.jetbrains.annotations.Nullable;

public class Blender {
   private static final Blender EMPTY = new Blender(new Long2ObjectOpenHashMap<>(), new Long2ObjectOpenHashMap<>());
   private static final int BLENDING_CHUNK_DISTANCE = 2;
   private final Long2ObjectOpenHashMap<BlendingData> densityBlendingData;

   private Blender(Long2ObjectOpenHashMap<BlendingData> heightAndBiomeBlendingData, Long2ObjectOpenHashMap<BlendingData> densityBlendingData) {
      this.densityBlendingData = densityBlendingData;
   }

   public static Blender empty() { return EMPTY; }

   public static Blender of(@Nullable WorldGenRegion region) {
      if (region == null) { return EMPTY; }
      ChunkPos center = region.getCenter();
      Long2ObjectOpenHashMap<BlendingData> data = new Long2ObjectOpenHashMap<>();
      for (int dx = -BLENDING_CHUNK_DISTANCE; dx <= BLENDING_CHUNK_DISTANCE; dx++) {
         for (int dz = -BLENDING_CHUNK_DISTANCE; dz <= BLENDING_CHUNK_DISTANCE; dz++) {
            if (!region.hasChunk(center.x + dx, center.z + dz)) { continue; }
            ChunkAccess chunk = region.getChunk(center.x + dx, center.z + dz);
            if (chunk.getBlendingData() != null) { data.put(ChunkPos.asLong(center.x + dx, center.z + dz), chunk.getBlendingData()); }
         }
      }
      return data.isEmpty() ? EMPTY : new Blender(data, data);
   }

   public double blendDensity(DensityFunction.FunctionContext context, double density) {
      if (densityBlendingData.isEmpty()) { return density; }
      int x = context.blockX(), z = context.blockZ();
      double best = Double.POSITIVE_INFINITY, height = Double.NaN;
      for (Long2ObjectOpenHashMap.Entry<BlendingData> entry : densityBlendingData.long2ObjectEntrySet()) {
         ChunkPos pos = new ChunkPos(entry.getLongKey());
         int nx = Math.max(pos.getMinBlockX(), Math.min(pos.getMaxBlockX(), x));
         int nz = Math.max(pos.getMinBlockZ(), Math.min(pos.getMaxBlockZ(), z));
         double h = entry.getValue().getHeight(nx, nz);
         double d = Math.hypot(nx - x, nz - z);
         if (!Double.isNaN(h) && d < best) {
            best = d;
            height = h;
         }
      }
      if (Double.isNaN(height) || best >= 32) { return density; }
      double weight = 1.0 - best / 32.0;
      return density + ((height - context.blockY()) / 16.0 - density) * weight;
   }
}
