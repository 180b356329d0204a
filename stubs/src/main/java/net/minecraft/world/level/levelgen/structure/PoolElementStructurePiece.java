// Stand-in for Minecraft's PoolElementStructurePiece: a jigsaw piece made of one pool element.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Minecraft's version also records the piece's jigsaw junctions and writes its fields to NBT for
 * saving, and this one does neither.
 */
public class PoolElementStructurePiece extends StructurePiece {
   protected final StructurePoolElement element;
   protected BlockPos position;
   private final int groundLevelDelta;
   protected final Rotation rotation;
   private final LiquidSettings liquidSettings;
   private final StructureTemplateManager structureTemplateManager;

   public PoolElementStructurePiece(StructureTemplateManager structureTemplateManager, StructurePoolElement element, BlockPos position,
                           int groundLevelDelta, Rotation rotation, BoundingBox boundingBox, LiquidSettings liquidSettings) {
      super(0, boundingBox);
      this.structureTemplateManager = structureTemplateManager;
      this.element = element;
      this.position = position;
      this.groundLevelDelta = groundLevelDelta;
      this.rotation = rotation;
      this.liquidSettings = liquidSettings;
   }

   @Override
   public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                     BoundingBox box, ChunkPos chunkPos, BlockPos pos) {
      place(level, structureManager, generator, random, box, pos, false);
   }

   public void place(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                BoundingBox box, BlockPos pos, boolean keepJigsaws) {
      element.place(structureTemplateManager, level, structureManager, generator, position, pos, rotation, box, random, liquidSettings, keepJigsaws);
   }

   @Override
   public void move(int x, int y, int z) {
      super.move(x, y, z);
      position = position.offset(x, y, z);
   }

   @Override
   public Rotation getRotation() { return rotation; }
   public StructurePoolElement getElement() { return element; }
   public BlockPos getPosition() { return position; }
   public int getGroundLevelDelta() { return groundLevelDelta; }
   @Override
   public String toString() { return "<PoolElementStructurePiece | " + position + " | " + rotation + " | " + element + ">"; }
}
