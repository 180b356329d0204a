// Stand-in for Minecraft's SinglePoolElement: a pool entry naming one template.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
   protected final ResourceLocation location;

   protected SinglePoolElement(ResourceLocation location, StructureTemplatePool.Projection projection) {
      super(projection);
      this.location = location;
   }

   public ResourceLocation getTemplateLocation() { return location; }
   private StructureTemplate getTemplate(StructureTemplateManager templates) { return templates.getOrCreate(location); }

   @Override
   public List<StructureTemplate.StructureBlockInfo> getShuffledJigsawBlocks(StructureTemplateManager templates, BlockPos pos, Rotation rotation,
                                                          RandomSource random) {
      List<StructureTemplate.StructureBlockInfo> jigsaws = new ArrayList<>(getTemplate(templates)
            .filterBlocks(pos, new StructurePlaceSettings().setRotation(rotation), Blocks.JIGSAW, true));
      for (int i = jigsaws.size(); i > 1; i--) {
         jigsaws.set(i - 1, jigsaws.set(random.nextInt(i), jigsaws.get(i - 1)));
      }
      jigsaws.sort(Comparator.comparingInt((StructureTemplate.StructureBlockInfo info) ->
            info.nbt() == null ? 0 : info.nbt().getInt("selection_priority")).reversed());
      return jigsaws;
   }

   @Override
   public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) { return getTemplate(templates).getSize(rotation); }

   @Override
   public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
      return getTemplate(templates).getBoundingBox(new StructurePlaceSettings().setRotation(rotation), pos);
   }

   @Override
   public boolean place(StructureTemplateManager templates, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                  BlockPos offset, BlockPos pos, Rotation rotation, BoundingBox box, RandomSource random, LiquidSettings liquidSettings,
                  boolean keepJigsaws) {
      // keepJigsaws is ignored and no processors are added. Minecraft adds the element's processor
      // list and the projection's processors. Unless jigsaws are kept, it also adds a processor
      // that swaps jigsaw blocks for their final state.
      StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setMirror(Mirror.NONE)
            .setBoundingBox(box).setLiquidSettings(liquidSettings);
      // Returns right after placing; Minecraft then also handles the template's data markers.
      return getTemplate(templates).placeInWorld(level, offset, pos, settings, random, 18);
   }

   @Override
   public String toString() { return "Single[Left[" + location + "]]"; }
}
