// Stand-in for Minecraft's FloatGoal: keeps a mob swimming up in water.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
   private final Mob mob;

   public FloatGoal(Mob mob) {
      this.mob = mob;
      this.setFlags(EnumSet.of(Flag.JUMP));
   }

   /**
    * Unlike Minecraft's FloatGoal, lava and water depth are ignored, and tick pushes velocity
    * instead of jumping.
    */
   @Override
   public boolean canUse() { return this.mob.isInWater(); }

   @Override
   public boolean requiresUpdateEveryTick() { return true; }

   @Override
   public void tick() {
      if (this.mob.getRandom().nextFloat() < 0.8F) {
         this.mob.setDeltaMovement(this.mob.getDeltaMovement().add(0.0, 0.04, 0.0));
      }
   }
}
