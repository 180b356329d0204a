// Stand-in for Minecraft's StructureStart: a structure's pieces as started in one chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import org.jetbrains.annotations.Nullable;

public final class StructureStart {
   public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));
   private final Structure structure;
   private final PiecesContainer pieceContainer;
   private int references;
   @Nullable
   private volatile BoundingBox cachedBoundingBox;

   /**
    * chunkPos is not stored here, unlike Minecraft, which keeps it as the start's chunk.
    */
   public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
      this.structure = structure;
      this.references = references;
      this.pieceContainer = pieceContainer;
   }

   public BoundingBox getBoundingBox() {
      BoundingBox box = cachedBoundingBox;
      if (box == null) { box = cachedBoundingBox = pieceContainer.calculateBoundingBox(); }
      return box;
   }

   /**
    * This stub only post-processes the pieces; Minecraft then also calls the structure's
    * afterPlace with the piece container.
    */
   public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                     BoundingBox chunkBox, ChunkPos chunkPos) {
      List<StructurePiece> pieces = pieceContainer.pieces();
      if (pieces.isEmpty()) { return; }
      BoundingBox first = pieces.get(0).getBoundingBox();
      BlockPos center = first.getCenter();
      BlockPos ref = new BlockPos(center.getX(), first.minY(), center.getZ());
      for (StructurePiece piece : pieces) {
         if (piece.getBoundingBox().intersects(chunkBox)) {
            piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, ref);
         }
      }
   }

   public boolean isValid() { return !pieceContainer.isEmpty(); }
   public Structure getStructure() { return structure; }
   public List<StructurePiece> getPieces() { return pieceContainer.pieces(); }
   public int getReferences() { return references; }
}
