// Stand-in for Minecraft's EntityRenderer: how one kind of entity is drawn.
// Nothing is drawn: render() sends the name tag (what the base renderer draws) to the buffer source as text.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
   protected float shadowRadius;
   protected float shadowStrength = 1.0F;

   protected EntityRenderer(EntityRendererProvider.Context context) {
   }

   /**
    * Gives 15 if every block above is air up to the build height, else 0; Minecraft reads the
    * level's sky light.
    */
   protected int getSkyLightLevel(T entity, BlockPos pos) {
      Level level = entity.level();
      for (BlockPos.MutableBlockPos p = pos.above().mutable(); p.getY() < level.getMaxBuildHeight(); p.move(0, 1, 0)) {
         if (!level.getBlockState(p).isAir()) {
            return 0;
         }
      }
      return 15;
   }

   protected int getBlockLightLevel(T entity, BlockPos pos) {
      // Only the block at pos's own emission; Minecraft reads spread block light.
      return entity.level().getBlockState(pos).getLightEmission();
   }

   public boolean shouldRender(T entity, Frustum camera, double camX, double camY, double camZ) {
      AABB box = entity.getBoundingBox();
      double size = (box.maxX - box.minX + box.maxY - box.minY + box.maxZ - box.minZ) / 3.0;
      double range = (Double.isNaN(size) || size == 0 ? 1.0 : size) * 64.0;
      double dx = entity.getX() - camX, dy = entity.getY() - camY, dz = entity.getZ() - camZ;
      return dx * dx + dy * dy + dz * dz < range * range && camera.isVisible(box.inflate(0.5));
   }

   public Vec3 getRenderOffset(T entity, float partialTicks) { return Vec3.ZERO; }

   public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
      if (shouldShowName(entity)) {
         bufferSource.draw("name_tag " + entity.getDisplayName().getString());
      }
   }

   protected boolean shouldShowName(T entity) {
      return entity.getCustomName() != null;
   }

   public abstract ResourceLocation getTextureLocation(T entity);
}
