// Stand-in for Minecraft's Shapes: factories for voxel shapes, and their joins.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
   private static final VoxelShape EMPTY = new VoxelShape(List.of());
   private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

   public static VoxelShape empty() { return EMPTY; }
   public static VoxelShape block() { return BLOCK; }

   /**
    * Reversed corners are swapped by the AABB constructor, whereas Minecraft's box throws
    * IllegalArgumentException.
    */
   public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
      return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
   }

   public static VoxelShape create(AABB box) { return new VoxelShape(List.of(box)); }

   // What lies in one shape only, as op keeps it (the callers' ops keep no overlap).
   public static VoxelShape joinUnoptimized(VoxelShape first, VoxelShape second, BooleanOp op) {
      // op.apply(true, true) is never asked, so overlap is always dropped, unlike in Minecraft.
      List<AABB> kept = new ArrayList<>();
      if (op.apply(true, false)) kept.addAll(subtract(first.boxes, second.boxes));
      if (op.apply(false, true)) kept.addAll(subtract(second.boxes, first.boxes));
      return new VoxelShape(kept);
   }

   public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
      return !joinUnoptimized(first, second, op).isEmpty();
   }

   // Each cut splits the boxes it meets into the up to six boxes around it.
   private static List<AABB> subtract(List<AABB> boxes, List<AABB> cuts) {
      for (AABB cut : cuts) {
         List<AABB> left = new ArrayList<>();
         for (AABB b : boxes) {
            if (!b.intersects(cut)) { left.add(b); continue; }
            double x1 = Math.max(b.minX, cut.minX), x2 = Math.min(b.maxX, cut.maxX), y1 = Math.max(b.minY, cut.minY), y2 = Math.min(b.maxY, cut.maxY);
            add(left, b.minX, b.minY, b.minZ, x1, b.maxY, b.maxZ);
            add(left, x2, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
            add(left, x1, b.minY, b.minZ, x2, y1, b.maxZ);
            add(left, x1, y2, b.minZ, x2, b.maxY, b.maxZ);
            add(left, x1, y1, b.minZ, x2, y2, cut.minZ);
            add(left, x1, y1, cut.maxZ, x2, y2, b.maxZ);
         }
         boxes = left;
      }
      return boxes;
   }

   private static void add(List<AABB> boxes, double x1, double y1, double z1, double x2, double y2, double z2) {
      if (x1 < x2 && y1 < y2 && z1 < z2) boxes.add(new AABB(x1, y1, z1, x2, y2, z2));
   }
}
