// Stand-in for Minecraft's Heightmap: per-column first free height of a chunk, by type.
package net.minecraft.world.level.levelgen;

import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public class Heightmap {
   private final ChunkAccess chunk;
   private final Predicate<BlockState> isOpaque;
   private final int[] data = new int[256];

   public Heightmap(ChunkAccess chunk, Types type) {
      this.chunk = chunk;
      this.isOpaque = type.isOpaque();
      java.util.Arrays.fill(data, chunk.getMinBuildHeight());
   }

   public static void primeHeightmaps(ChunkAccess chunk, Set<Types> types) {
      BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
      int minX = chunk.getPos().getMinBlockX(), minZ = chunk.getPos().getMinBlockZ();
      for (Types type : types) {
         Heightmap map = chunk.getOrCreateHeightmapUnprimed(type);
         for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
               int y = chunk.getMaxBuildHeight() - 1;
               while (y >= chunk.getMinBuildHeight() && !map.isOpaque.test(chunk.getBlockState(pos.set(minX + x, y, minZ + z)))) {
                  y--;
               }
               map.setHeight(x, z, y + 1);
            }
         }
      }
   }

   public boolean update(int x, int y, int z, BlockState state) {
      int first = getFirstAvailable(x, z);
      if (y <= first - 2) { return false; }
      if (isOpaque.test(state)) {
         if (y >= first) {
            setHeight(x, z, y + 1);
            return true;
         }
      } else if (first - 1 == y) {
         BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
         int wx = chunk.getPos().getMinBlockX() + x, wz = chunk.getPos().getMinBlockZ() + z;
         for (int below = y - 1; below >= chunk.getMinBuildHeight(); below--) {
            if (isOpaque.test(chunk.getBlockState(pos.set(wx, below, wz)))) {
               setHeight(x, z, below + 1);
               return true;
            }
         }
         setHeight(x, z, chunk.getMinBuildHeight());
         return true;
      }
      return false;
   }

   public int getFirstAvailable(int x, int z) { return data[x + z * 16]; }
   public void setHeight(int x, int z, int height) { data[x + z * 16] = height; }

   public enum Types {
      WORLD_SURFACE_WG(s -> !s.isAir()),
      WORLD_SURFACE(s -> !s.isAir()),
      OCEAN_FLOOR_WG(BlockState::blocksMotion),
      OCEAN_FLOOR(BlockState::blocksMotion),
      MOTION_BLOCKING(s -> s.blocksMotion() || !s.getFluidState().isEmpty()),
      /**
       * Leaves are matched by the leaves tag here; Minecraft tests for a LeavesBlock instance.
       */
      MOTION_BLOCKING_NO_LEAVES(s -> (s.blocksMotion() || !s.getFluidState().isEmpty()) && !s.is(BlockTags.LEAVES));

      private final Predicate<BlockState> isOpaque;

      Types(Predicate<BlockState> isOpaque) { this.isOpaque = isOpaque; }
      public Predicate<BlockState> isOpaque() { return isOpaque; }
   }
}
