// Stand-in for Minecraft's VoxelShape: a shape kept as a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
   final List<AABB> boxes;

   VoxelShape(List<AABB> boxes) {
      this.boxes = List.copyOf(boxes);
   }

   public boolean isEmpty() {
      return boxes.isEmpty();
   }

   /**
    * Gives the same unmodifiable list on every call, unlike Minecraft, whose toAabbs builds a new
    * ArrayList that the caller may change.
    */
   public List<AABB> toAabbs() { return boxes; }

   public double max(Direction.Axis axis) {
      return boxes.stream().mapToDouble(b -> pick(b, axis, true)).max().orElse(Double.NEGATIVE_INFINITY);
   }

   private static double pick(AABB b, Direction.Axis axis, boolean max) {
      return switch (axis) {
         case X -> max ? b.maxX : b.minX;
         case Y -> max ? b.maxY : b.minY;
         case Z -> max ? b.maxZ : b.minZ;
      };
   }

   public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
      double best = Double.MAX_VALUE;
      AABB hitBox = null;
      Vec3 at = null;
      for (AABB box : boxes) {
         AABB placed = box.move(pos);
         Vec3 p = placed.clip(from, to).orElse(null);
         if (p != null && p.distanceToSqr(from) < best) {
            best = p.distanceToSqr(from);
            hitBox = placed;
            at = p;
         }
      }
      if (hitBox == null) return null;
      return new BlockHitResult(at, face(hitBox, at, from), pos, hitBox.contains(from));
   }

   private static Direction face(AABB b, Vec3 at, Vec3 from) {
      double e = 1.0E-7;
      if (Math.abs(at.x - b.minX) < e && from.x <= b.minX) return Direction.WEST;
      if (Math.abs(at.x - b.maxX) < e && from.x >= b.maxX) return Direction.EAST;
      if (Math.abs(at.y - b.minY) < e && from.y <= b.minY) return Direction.DOWN;
      if (Math.abs(at.y - b.maxY) < e && from.y >= b.maxY) return Direction.UP;
      if (Math.abs(at.z - b.minZ) < e && from.z <= b.minZ) return Direction.NORTH;
      return Direction.SOUTH;
   }
}
