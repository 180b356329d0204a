// Stand-in for Minecraft's ServerChunkCache: a level's generator, its random state and
// structure state, and the chunks generated so far (made by a host-supplied generation step).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;

import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
   @FunctionalInterface
   public interface ChunkMaker {
      ChunkAccess make(int x, int z, ChunkStatus status, @Nullable ChunkAccess existing);
   }

   private final ChunkGenerator generator;
   private final RandomState randomState;
   private final ChunkGeneratorStructureState generatorState;
   private final ChunkMaker maker;
   private final Map<Long, ChunkAccess> chunks = new HashMap<>();
   private final Map<Long, ChunkStatus> statuses = new HashMap<>();

   public ServerChunkCache(ChunkGenerator generator, RandomState randomState, ChunkGeneratorStructureState generatorState, ChunkMaker maker) {
      this.generator = generator;
      this.randomState = randomState;
      this.generatorState = generatorState;
      this.maker = maker;
   }

   public ChunkGenerator getGenerator() { return generator; }
   public RandomState randomState() { return randomState; }
   public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }

   public boolean hasChunk(int x, int z) {
      // Any stored chunk counts here whatever its status; Minecraft's checks that the chunk is
      // held at full-chunk level.
      return chunks.containsKey(key(x, z));
   }

   @Nullable
   public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
      long key = key(x, z);
      ChunkAccess chunk = chunks.get(key);
      if (chunk != null && statuses.get(key).isOrAfter(status)) return chunk;
      if (!load) return null;
      chunk = maker.make(x, z, status, chunk);
      chunks.put(key, chunk);
      statuses.put(key, status);
      return chunk;
   }

   private static long key(int x, int z) {
      return ((long) x & 0xFFFFFFFFL) | (((long) z & 0xFFFFFFFFL) << 32);
   }
}
