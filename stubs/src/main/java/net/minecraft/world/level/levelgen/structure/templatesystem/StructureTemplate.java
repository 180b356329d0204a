// Stand-in for Minecraft's StructureTemplate: a saved block
// arrangement (one palette) loaded from NBT, with the rotation/mirror transforms and placement into a level.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jetbrains.annotations.Nullable;

public class StructureTemplate {
   private final List<StructureBlockInfo> blocks = new ArrayList<>();
   private Vec3i size = Vec3i.ZERO;

   /**
    * Only one "palette" list and the "blocks" list are read. Minecraft also reads a "palettes"
    * list of alternatives and the "entities" list.
    */
   public void load(HolderLookup<Block> blockGetter, CompoundTag tag) {
      ListTag size = tag.getList("size", Tag.TAG_INT);
      this.size = new Vec3i(size.getInt(0), size.getInt(1), size.getInt(2));
      ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
      for (Tag entry : tag.getList("blocks", Tag.TAG_COMPOUND)) {
         CompoundTag block = (CompoundTag) entry;
         ListTag pos = block.getList("pos", Tag.TAG_INT);
         blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
               readBlockState(blockGetter, palette.getCompound(block.getInt("state"))), block.contains("nbt") ? block.getCompound("nbt") : null));
      }
   }

   private static BlockState readBlockState(HolderLookup<Block> blocks, CompoundTag tag) {
      BlockState state = blocks.get(ResourceKey.create(Registries.BLOCK, ResourceLocation.parse(tag.getString("Name"))))
            .map(block -> block.value().defaultBlockState()).orElse(Blocks.AIR.defaultBlockState());
      for (Property<?> property : state.getValues().keySet()) state = setValue(state, property, tag.getCompound("Properties").getString(property.getName()));
      return state;
   }

   private static <T extends Comparable<T>> BlockState setValue(BlockState state, Property<T> property, String value) {
      for (T possible : property.getPossibleValues()) if (property.getName(possible).equals(value)) return state.setValue(property, possible);
      return state;
   }

   public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
      return filterBlocks(pos, settings, block, true);
   }

   public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block, boolean relativePosition) {
      List<StructureBlockInfo> found = new ArrayList<>();
      for (StructureBlockInfo info : blocks) {
         if (info.state().is(block)) {
            BlockPos at = relativePosition ? calculateRelativePosition(settings, info.pos()).offset(pos) : info.pos();
            found.add(new StructureBlockInfo(at, info.state().rotate(settings.getRotation()), info.nbt()));
         }
      }
      return found;
   }

   public Vec3i getSize(Rotation rotation) {
      return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
   }

   public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos startPos) {
      Vec3i last = size.offset(-1, -1, -1);
      BlockPos a = transform(BlockPos.ZERO, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
      BlockPos b = transform(new BlockPos(last), settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
      return BoundingBox.fromCorners(a, b).move(startPos.getX(), startPos.getY(), startPos.getZ());
   }

   public boolean placeInWorld(WorldGenLevel level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags) {
      if (blocks.isEmpty()) { return false; }
      BoundingBox box = settings.getBoundingBox();
      for (StructureBlockInfo info : blocks) {
         if (info.state().is(Blocks.STRUCTURE_VOID)) { continue; }
         BlockPos at = calculateRelativePosition(settings, info.pos()).offset(offset);
         if (box != null && !box.isInside(at)) { continue; }
         // Jigsaw blocks become air here. Minecraft's template places them as stored and leaves
         // replacing them to the pool element. The saved nbt is also never handed to a block
         // entity.
         BlockState state = info.state().is(Blocks.JIGSAW) ? Blocks.AIR.defaultBlockState()
               : info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
         level.setBlock(at, state, flags);
      }
      return true;
   }

   public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
      return transform(pos, settings.getMirror(), settings.getRotation(), settings.getRotationPivot());
   }

   public static BlockPos transform(BlockPos target, Mirror mirror, Rotation rotation, BlockPos pivot) {
      int x = target.getX(), y = target.getY(), z = target.getZ();
      boolean mirrored = true;
      switch (mirror) {
         case LEFT_RIGHT -> z = -z;
         case FRONT_BACK -> x = -x;
         default -> mirrored = false;
      }
      int px = pivot.getX(), pz = pivot.getZ();
      return switch (rotation) {
         case COUNTERCLOCKWISE_90 -> new BlockPos(px - pz + z, y, px + pz - x);
         case CLOCKWISE_90 -> new BlockPos(px + pz - z, y, pz - px + x);
         case CLOCKWISE_180 -> new BlockPos(px + px - x, y, pz + pz - z);
         default -> mirrored ? new BlockPos(x, y, z) : target;
      };
   }

   public record StructureBlockInfo(BlockPos pos, BlockState state, @Nullable CompoundTag nbt) {
   }
}
