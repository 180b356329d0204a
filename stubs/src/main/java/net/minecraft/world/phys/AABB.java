// Stand-in for Minecraft's AABB: an axis-aligned box with ray clipping.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class AABB {
   public final double minX;
   public final double minY;
   public final double minZ;
   public final double maxX;
   public final double maxY;
   public final double maxZ;

   public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
      this.minX = Math.min(x1, x2);
      this.minY = Math.min(y1, y2);
      this.minZ = Math.min(z1, z2);
      this.maxX = Math.max(x1, x2);
      this.maxY = Math.max(y1, y2);
      this.maxZ = Math.max(z1, z2);
   }

   public AABB(BlockPos pos) {
      this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
   }

   public static AABB of(BoundingBox box) {
      return new AABB(box.minX(), box.minY(), box.minZ(), box.maxX() + 1, box.maxY() + 1, box.maxZ() + 1);
   }

   public AABB inflate(double x, double y, double z) {
      return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
   }

   public AABB inflate(double d) {
      return inflate(d, d, d);
   }

   public AABB deflate(double x, double y, double z) {
      return inflate(-x, -y, -z);
   }

   public AABB deflate(double d) {
      return inflate(-d);
   }

   public AABB expandTowards(double x, double y, double z) {
      return new AABB(x < 0 ? minX + x : minX, y < 0 ? minY + y : minY, z < 0 ? minZ + z : minZ,
            x > 0 ? maxX + x : maxX, y > 0 ? maxY + y : maxY, z > 0 ? maxZ + z : maxZ);
   }

   public AABB move(double x, double y, double z) {
      return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
   }

   public AABB move(BlockPos pos) {
      return move(pos.getX(), pos.getY(), pos.getZ());
   }

   public boolean intersects(AABB o) {
      return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
   }

   public boolean contains(Vec3 p) {
      return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
   }

   /**
    * A ray that starts inside the box gives its start point here, since tMin stays 0. Minecraft's
    * clip only counts faces the ray enters, so there the same call gives an empty result.
    */
   public Optional<Vec3> clip(Vec3 from, Vec3 to) {
      double t = enterFraction(from, to);
      return t < 0 ? Optional.empty() : Optional.of(from.add(to.subtract(from).scale(t)));
   }

   double enterFraction(Vec3 from, Vec3 to) {
      double[] o = {from.x, from.y, from.z};
      double[] d = {to.x - from.x, to.y - from.y, to.z - from.z};
      double[] lo = {minX, minY, minZ};
      double[] hi = {maxX, maxY, maxZ};
      double tMin = 0, tMax = 1;
      for (int i = 0; i < 3; i++) {
         if (Math.abs(d[i]) < 1.0E-12) {
            if (o[i] < lo[i] || o[i] > hi[i]) return -1;
         } else {
            double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1;
         }
      }
      return tMin;
   }

   @Override
   public String toString() {
      return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
   }
}
