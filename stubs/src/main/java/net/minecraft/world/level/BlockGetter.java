// Stand-in for Minecraft's BlockGetter: read access to blocks, with ray tracing (clip).
package net.minecraft.world.level;


import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
   @Nullable
   BlockEntity getBlockEntity(BlockPos pos);

   BlockState getBlockState(BlockPos pos);

   default FluidState getFluidState(BlockPos pos) {
      return getBlockState(pos).getFluidState();
   }

   @SuppressWarnings("unchecked")

   default BlockHitResult clip(ClipContext context) {
      // The game nudges both ends 1e-7 along the ray before walking blocks; this stub walks from
      // the exact endpoints.
      Vec3 from = context.getFrom();
      Vec3 to = context.getTo();
      double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
      int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
      int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
      double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
      double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.x - x) : from.x - x);
      double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.y - y) : from.y - y);
      double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.z - z) : from.z - z);
      while (true) {
         BlockPos pos = new BlockPos(x, y, z);
         BlockState state = getBlockState(pos);
         BlockHitResult hit = context.getBlockShape(state, this, pos).clip(from, to, pos);
         BlockHitResult fluidHit = context.getFluidShape(getFluidState(pos), this, pos).clip(from, to, pos);
         if (fluidHit != null && (hit == null || fluidHit.getLocation().distanceToSqr(from) < hit.getLocation().distanceToSqr(from))) {
            hit = fluidHit;
         }
         if (hit != null) return hit;
         if (tx > 1 && ty > 1 && tz > 1) break;
         if (tx <= ty && tx <= tz) {
            x += sx;
            tx += tdx;
         } else if (ty <= tz) {
            y += sy;
            ty += tdy;
         } else {
            z += sz;
            tz += tdz;
         }
      }
      double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
      Direction back = ax >= ay && ax >= az ? (dx > 0 ? Direction.WEST : Direction.EAST)
            : ay >= az ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
      return BlockHitResult.miss(to, back, BlockPos.containing(to.x, to.y, to.z));
   }
}
