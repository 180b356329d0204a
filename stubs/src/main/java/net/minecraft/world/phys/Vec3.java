// Stand-in for Minecraft's Vec3: an immutable 3D vector of doubles.
package net.minecraft.world.phys;

import net.minecraft.core.Position;

public class Vec3 implements net.minecraft.core.Position {
   public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
   public final double x;
   public final double y;
   public final double z;

   public Vec3(double x, double y, double z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }

   @Override
   public double x() { return x; }
   @Override
   public double y() { return y; }
   @Override
   public double z() { return z; }

   public Vec3 add(double dx, double dy, double dz) {
      return new Vec3(x + dx, y + dy, z + dz);
   }

   public Vec3 add(Vec3 o) {
      return add(o.x, o.y, o.z);
   }

   public Vec3 subtract(Vec3 o) {
      return add(-o.x, -o.y, -o.z);
   }

   public Vec3 scale(double f) {
      return new Vec3(x * f, y * f, z * f);
   }

   public Vec3 cross(Vec3 o) {
      return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
   }

   public double lengthSqr() {
      return x * x + y * y + z * z;
   }

   public double length() {
      return Math.sqrt(lengthSqr());
   }

   public Vec3 normalize() {
      double l = length();
      return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l);
   }

   public double distanceToSqr(double px, double py, double pz) {
      double dx = px - x, dy = py - y, dz = pz - z;
      return dx * dx + dy * dy + dz * dz;
   }

   public double distanceToSqr(Vec3 o) {
      return distanceToSqr(o.x, o.y, o.z);
   }

   public double distanceTo(Vec3 o) {
      return Math.sqrt(distanceToSqr(o));
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
   }

   @Override
   public int hashCode() {
      return java.util.Objects.hash(x, y, z);
   }

   @Override
   public String toString() {
      return "(" + x + ", " + y + ", " + z + ")";
   }
}
