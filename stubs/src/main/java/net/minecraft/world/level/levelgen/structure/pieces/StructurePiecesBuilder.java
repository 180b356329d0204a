// Stand-in for Minecraft's StructurePiecesBuilder: collects pieces
// while a structure generates. The private "pieces" field is read by a project @Accessor.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
   private final List<StructurePiece> pieces = new ArrayList<>();

   public void addPiece(StructurePiece piece) { pieces.add(piece); }
   public PiecesContainer build() { return new PiecesContainer(pieces); }
}
