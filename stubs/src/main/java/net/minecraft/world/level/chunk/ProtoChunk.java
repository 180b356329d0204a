// Stand-in for Minecraft's ProtoChunk: a chunk while it is being generated, with its status and carving masks.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.GenerationStep;

public class ProtoChunk extends ChunkAccess {
   private volatile ChunkStatus status = ChunkStatus.EMPTY;
   private final Map<GenerationStep.Carving, CarvingMask> carvingMasks = new EnumMap<>(GenerationStep.Carving.class);

   public ProtoChunk(ChunkPos pos, LevelHeightAccessor heightAccessor) { super(pos, heightAccessor); }
   @Override
   public ChunkStatus getPersistedStatus() { return status; }
   public void setPersistedStatus(ChunkStatus status) { this.status = status; }

   public CarvingMask getOrCreateCarvingMask(GenerationStep.Carving step) {
      // This stub's CarvingMask records nothing; Minecraft's keeps one bit per block.
      return carvingMasks.computeIfAbsent(step, s -> new CarvingMask(getHeight(), getMinBuildHeight()));
   }
}
