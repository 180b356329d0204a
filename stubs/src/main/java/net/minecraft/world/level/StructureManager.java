// Stand-in for Minecraft's StructureManager: finds structure starts through chunk references.
// Minecraft passes a SectionPos and StructureAccess; here the chunk itself is the structure access.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jetbrains.annotations.Nullable;

public class StructureManager {
   private final WorldGenLevel level;

   public StructureManager(WorldGenLevel level) { this.level = level; }

   public List<StructureStart> startsForStructure(ChunkPos chunkPos, Predicate<Structure> predicate) {
      Map<Structure, LongSet> references = level.getChunk(chunkPos.x, chunkPos.z, ChunkStatus.STRUCTURE_REFERENCES).getAllReferences();
      List<StructureStart> starts = new ArrayList<>();
      for (Map.Entry<Structure, LongSet> entry : references.entrySet()) {
         if (!predicate.test(entry.getKey())) { continue; }
         for (long reference : entry.getValue()) {
            ChunkPos pos = new ChunkPos(reference);
            StructureStart start = getStartForStructure(entry.getKey(), level.getChunk(pos.x, pos.z, ChunkStatus.STRUCTURE_STARTS));
            if (start != null && start.isValid()) { starts.add(start); }
         }
      }
      // Returns a mutable list; Minecraft's version returns an immutable one.
      return starts;
   }

   @Nullable
   public StructureStart getStartForStructure(Structure structure, ChunkAccess chunk) { return chunk.getStartForStructure(structure); }

   public void setStartForStructure(Structure structure, StructureStart start, ChunkAccess chunk) {
      chunk.setStartForStructure(structure, start);
   }

   public void addReferenceForStructure(Structure structure, long reference, ChunkAccess chunk) {
      chunk.addReferenceForStructure(structure, reference);
   }
}
