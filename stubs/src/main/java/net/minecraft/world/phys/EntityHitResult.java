// Stand-in for Minecraft's EntityHitResult: a trace result against an entity.
package net.minecraft.world.phys;

public class EntityHitResult extends HitResult {
   private EntityHitResult(Vec3 location) { super(location); }

   @Override
   public Type getType() { return Type.ENTITY; }
}
