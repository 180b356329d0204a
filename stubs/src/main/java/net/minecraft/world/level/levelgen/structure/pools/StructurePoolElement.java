// Stand-in for Minecraft's StructurePoolElement: one entry of a template pool.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
   private volatile StructureTemplatePool.Projection projection;

   protected StructurePoolElement(StructureTemplatePool.Projection projection) { this.projection = projection; }

   public abstract List<StructureTemplate.StructureBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templates, BlockPos pos,
                                                                 Rotation rotation, RandomSource random);

   public abstract BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation);

   public abstract Vec3i getSize(StructureTemplateManager templates, Rotation rotation);

   public abstract boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structureManager,
                         ChunkGenerator generator, BlockPos offset, BlockPos pos, Rotation rotation, BoundingBox box,
                         RandomSource random, LiquidSettings liquidSettings, boolean keepJigsaws);

   /**
    * Returns the field even when it is null, unlike Minecraft, which throws IllegalStateException
    * for a null projection.
    */
   public StructureTemplatePool.Projection getProjection() { return projection; }
   public int getGroundLevelDelta() { return 1; }
}
