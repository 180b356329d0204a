// Stand-in for Minecraft's WorldGenLevel: the level view world generation writes through
// (a WorldGenRegion while a chunk generates, or the ServerLevel itself).
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public interface WorldGenLevel extends ServerLevelAccessor {
   long getSeed();

   RegistryAccess registryAccess();

   ChunkAccess getChunk(int x, int z, ChunkStatus status);

   boolean hasChunk(int x, int z);
}
