// Stand-in for Minecraft's Vec3i: an integer vector.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
   public static final Vec3i ZERO = new Vec3i(0, 0, 0);
   private int x;
   private int y;
   private int z;

   public Vec3i(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   public int getX() { return this.x; }
   public int getY() { return this.y; }
   public int getZ() { return this.z; }
   protected Vec3i setX(int x) { this.x = x; return this; }
   protected Vec3i setY(int y) { this.y = y; return this; }
   protected Vec3i setZ(int z) { this.z = z; return this; }

   public Vec3i offset(int dx, int dy, int dz) {
      return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(this.x + dx, this.y + dy, this.z + dz);
   }

   public boolean closerToCenterThan(Position p, double distance) {
      return this.distToCenterSqr(p) < distance * distance;
   }

   public double distSqr(Vec3i v) {
      double dx = this.x - v.getX(), dy = this.y - v.getY(), dz = this.z - v.getZ();
      return dx * dx + dy * dy + dz * dz;
   }

   public double distToCenterSqr(Position p) {
      return this.distToCenterSqr(p.x(), p.y(), p.z());
   }

   public double distToCenterSqr(double px, double py, double pz) {
      double dx = this.x + 0.5 - px, dy = this.y + 0.5 - py, dz = this.z + 0.5 - pz;
      return dx * dx + dy * dy + dz * dz;
   }

   @Override
   public boolean equals(Object o) {
      return this == o || o instanceof Vec3i v && v.getX() == this.x && v.getY() == this.y && v.getZ() == this.z;
   }

   @Override
   public int hashCode() {
      return (this.y + this.z * 31) * 31 + this.x;
   }

   @Override
   public int compareTo(Vec3i o) {
      if (this.y != o.getY()) return Integer.compare(this.y, o.getY());
      if (this.z != o.getZ()) return Integer.compare(this.z, o.getZ());
      return Integer.compare(this.x, o.getX());
   }

   public String toShortString() {
      return this.x + ", " + this.y + ", " + this.z;
   }

   @Override
   public String toString() {
      return getClass().getSimpleName() + "{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
   }
}
