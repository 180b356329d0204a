// Stand-in for Minecraft's Frustum: what the camera sees, here a sphere of
// view distance around the camera (no projection).
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
   private double viewDistance;
   private double camX, camY, camZ;

   public boolean isVisible(AABB box) {
      double dx = Math.max(0, Math.max(box.minX - camX, camX - box.maxX));
      double dy = Math.max(0, Math.max(box.minY - camY, camY - box.maxY));
      double dz = Math.max(0, Math.max(box.minZ - camZ, camZ - box.maxZ));
      return dx * dx + dy * dy + dz * dz <= viewDistance * viewDistance;
   }
}
