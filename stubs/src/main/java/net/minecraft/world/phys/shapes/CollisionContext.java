// Stand-in for Minecraft's CollisionContext: who is colliding (an entity or nobody).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public interface CollisionContext {
   CollisionContext EMPTY = () -> null;

   @Nullable
   Entity entity();

   static CollisionContext empty() { return EMPTY; }

   static CollisionContext of(@Nullable Entity entity) {
      return entity == null ? EMPTY : () -> entity;
   }
}
