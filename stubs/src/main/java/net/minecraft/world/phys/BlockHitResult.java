// Stand-in for Minecraft's BlockHitResult: a trace result against a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
   private final Direction direction;
   private final BlockPos blockPos;
   private final boolean miss;

   public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
      this(false, location, direction, pos, inside);
   }

   /**
    * The inside flag is dropped, whereas Minecraft's BlockHitResult keeps it for isInside().
    */
   private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
      super(location);
      this.miss = miss;
      this.direction = direction;
      this.blockPos = pos;
   }

   public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
      return new BlockHitResult(true, location, direction, pos, false);
   }

   public BlockPos getBlockPos() { return blockPos; }
   public Direction getDirection() { return direction; }

   @Override
   public Type getType() {
      return miss ? Type.MISS : Type.BLOCK;
   }
}
