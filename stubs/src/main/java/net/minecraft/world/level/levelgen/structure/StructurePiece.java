// Stand-in for Minecraft's StructurePiece: one placed part of a structure.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;

public abstract class StructurePiece {
   protected BoundingBox boundingBox;

   protected StructurePiece(int genDepth, BoundingBox boundingBox) {
      this.boundingBox = boundingBox;
   }

   public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                           BoundingBox box, ChunkPos chunkPos, BlockPos pos);

   public BoundingBox getBoundingBox() { return boundingBox; }
   public void move(int x, int y, int z) { boundingBox.move(x, y, z); }
   /**
    * Always NONE in this stub; Minecraft returns the rotation set from the piece's orientation.
    */
   public Rotation getRotation() { return Rotation.NONE; }
}
