// Stand-in for Minecraft's ClipContext: the segment and the shapes a ray trace tests.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
   private final Vec3 from;
   private final Vec3 to;
   private final Block block;
   private final Fluid fluid;
   private final CollisionContext collisionContext;

   public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
      this.from = from;
      this.to = to;
      this.block = block;
      this.fluid = fluid;
      this.collisionContext = CollisionContext.of(entity);
   }

   public Vec3 getFrom() { return from; }
   public Vec3 getTo() { return to; }

   public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
      // VISUAL gives the outline shape here; Minecraft uses the visual shape.
      return block == Block.COLLIDER ? state.getCollisionShape(level, pos, collisionContext) : state.getShape(level, pos);
   }

   public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
      // Uses only the fluid's own height; Minecraft's fluid shape is a full block when the same
      // fluid lies above.
      return fluid.canPick(state) ? Shapes.box(0, 0, 0, 1, state.getOwnHeight(), 1) : Shapes.empty();
   }

   public enum Block { COLLIDER, OUTLINE, VISUAL }

   public enum Fluid {
      NONE, SOURCE_ONLY, ANY;

      public boolean canPick(FluidState state) {
         return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && state.isSource();
      }
   }
}
