// Stand-in for Minecraft's WorldGenRegion: the chunks around the one being generated, as a level.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jetbrains.annotations.Nullable;

public class WorldGenRegion implements WorldGenLevel {
   private final ServerLevel level;
   private final Long2ObjectOpenHashMap<ChunkAccess> chunks = new Long2ObjectOpenHashMap<>();
   private final ChunkAccess center;

   public WorldGenRegion(ServerLevel level, List<ChunkAccess> chunks, ChunkAccess center) {
      this.level = level;
      this.center = center;
      for (ChunkAccess chunk : chunks) { this.chunks.put(chunk.getPos().toLong(), chunk); }
      this.chunks.put(center.getPos().toLong(), center);
   }

   public ChunkPos getCenter() { return center.getPos(); }
   public ChunkAccess getChunk(int x, int z) { return getChunk(x, z, ChunkStatus.EMPTY); }

   @Override
   public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
      ChunkAccess chunk = chunks.get(ChunkPos.asLong(x, z));
      if (chunk == null || !chunk.getPersistedStatus().isOrAfter(status)) {
         throw new IllegalStateException("Requested chunk unavailable during world generation: [" + x + ", " + z + "] at " + status
               + " (region around " + getCenter() + ")");
      }
      return chunk;
   }

   @Override
   public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
   @Override
   public BlockState getBlockState(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos); }

   @Override
   public boolean setBlock(BlockPos pos, BlockState state, int flags) {
      // Any chunk the region holds is writable here; Minecraft refuses writes beyond the center's
      // write radius and also handles block entities.
      if (!hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) { return false; }
      getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, false);
      return true;
   }

   @Override
   @Nullable
   public BlockEntity getBlockEntity(BlockPos pos) { return null; }
   @Override
   public boolean isClientSide() { return false; }
   @Override
   public long getSeed() { return level.getSeed(); }
   @Override
   public ServerLevel getLevel() { return level; }
   @Override
   public RegistryAccess registryAccess() { return level.registryAccess(); }
   @Override
   public int getHeight() { return center.getHeight(); }
   @Override
   public int getMinBuildHeight() { return center.getMinBuildHeight(); }
}
