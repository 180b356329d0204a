// Stand-in for Minecraft's PiecesContainer: the finished piece list of a start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
   public PiecesContainer(List<StructurePiece> pieces) { this.pieces = List.copyOf(pieces); }
   public boolean isEmpty() { return pieces.isEmpty(); }

   /**
    * With no pieces, get(0) throws IndexOutOfBoundsException here; Minecraft throws
    * IllegalStateException instead.
    */
   public BoundingBox calculateBoundingBox() {
      BoundingBox first = pieces.get(0).getBoundingBox();
      BoundingBox box = first.moved(0, 0, 0);
      for (StructurePiece piece : pieces) { box.encapsulate(piece.getBoundingBox()); }
      return box;
   }
}
