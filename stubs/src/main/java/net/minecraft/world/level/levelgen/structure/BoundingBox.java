// Stand-in for Minecraft's BoundingBox: an inclusive block box (mutable by move).
package net.minecraft.world.level.levelgen.structure;

import java.util.Objects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;

public class BoundingBox {
   private int minX, minY, minZ, maxX, maxY, maxZ;

   /**
    * Inverted bounds are swapped without any report: (5, 0, 0, 1, 0, 0) gives x 1 to 5.
    * Minecraft's constructor also swaps them, but first reports the inverted box.
    */
   public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
      this.minX = Math.min(minX, maxX);
      this.minY = Math.min(minY, maxY);
      this.minZ = Math.min(minZ, maxZ);
      this.maxX = Math.max(minX, maxX);
      this.maxY = Math.max(minY, maxY);
      this.maxZ = Math.max(minZ, maxZ);
   }

   public static BoundingBox fromCorners(Vec3i a, Vec3i b) {
      return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
   }

   public boolean intersects(BoundingBox o) {
      return maxX >= o.minX && minX <= o.maxX && maxZ >= o.minZ && minZ <= o.maxZ && maxY >= o.minY && minY <= o.maxY;
   }

   public boolean intersects(int minX, int minZ, int maxX, int maxZ) {
      return this.maxX >= minX && this.minX <= maxX && this.maxZ >= minZ && this.minZ <= maxZ;
   }

   public BoundingBox encapsulate(BoundingBox o) {
      minX = Math.min(minX, o.minX);
      minY = Math.min(minY, o.minY);
      minZ = Math.min(minZ, o.minZ);
      maxX = Math.max(maxX, o.maxX);
      maxY = Math.max(maxY, o.maxY);
      maxZ = Math.max(maxZ, o.maxZ);
      return this;
   }

   public BoundingBox move(int x, int y, int z) {
      minX += x;
      minY += y;
      minZ += z;
      maxX += x;
      maxY += y;
      maxZ += z;
      return this;
   }

   public BoundingBox moved(int x, int y, int z) { return new BoundingBox(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
   public BoundingBox inflatedBy(int by) { return new BoundingBox(minX - by, minY - by, minZ - by, maxX + by, maxY + by, maxZ + by); }
   public boolean isInside(Vec3i pos) { return isInside(pos.getX(), pos.getY(), pos.getZ()); }
   public boolean isInside(int x, int y, int z) { return x >= minX && x <= maxX && z >= minZ && z <= maxZ && y >= minY && y <= maxY; }
   public int getXSpan() { return maxX - minX + 1; }
   public int getZSpan() { return maxZ - minZ + 1; }

   public BlockPos getCenter() {
      return new BlockPos(minX + (maxX - minX + 1) / 2, minY + (maxY - minY + 1) / 2, minZ + (maxZ - minZ + 1) / 2);
   }

   public int minX() { return minX; }
   public int minY() { return minY; }
   public int minZ() { return minZ; }
   public int maxX() { return maxX; }
   public int maxY() { return maxY; }
   public int maxZ() { return maxZ; }

   @Override
   public boolean equals(Object o) {
      return o instanceof BoundingBox b && minX == b.minX && minY == b.minY && minZ == b.minZ && maxX == b.maxX && maxY == b.maxY && maxZ == b.maxZ;
   }

   @Override
   public int hashCode() { return Objects.hash(minX, minY, minZ, maxX, maxY, maxZ); }
   /**
    * Prints "BoundingBox[1, 2, 3 -> 4, 5, 6]". Minecraft prints named fields instead, like
    * "BoundingBox{minX=1, minY=2, ...}".
    */
   @Override
   public String toString() { return "BoundingBox[" + minX + ", " + minY + ", " + minZ + " -> " + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
