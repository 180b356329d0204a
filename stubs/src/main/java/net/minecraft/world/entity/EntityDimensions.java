// Stand-in for Minecraft's EntityDimensions: an entity's box size and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public record EntityDimensions(float width, float height, float eyeHeight, boolean fixed) {
   public static EntityDimensions scalable(float width, float height) {
      return new EntityDimensions(width, height, height * 0.85F, false);
   }

   public EntityDimensions withEyeHeight(float eyeHeight) {
      return new EntityDimensions(this.width, this.height, eyeHeight, this.fixed);
   }

   public AABB makeBoundingBox(double x, double y, double z) {
      double half = this.width / 2.0;
      return new AABB(x - half, y, z - half, x + half, y + this.height, z + half);
   }
}
