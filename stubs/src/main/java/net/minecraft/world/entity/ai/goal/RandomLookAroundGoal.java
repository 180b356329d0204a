// Stand-in for Minecraft's RandomLookAroundGoal: now and then turns the head
// to a random direction for a second or two.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
   private final Mob mob;
   private double relX, relZ;
   private int lookTime;

   public RandomLookAroundGoal(Mob mob) {
      this.mob = mob;
      this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   @Override
   public boolean canUse() { return this.mob.getRandom().nextFloat() < 0.02F; }

   @Override
   public boolean canContinueToUse() { return this.lookTime >= 0; }

   @Override
   public void start() {
      double angle = Math.PI * 2 * this.mob.getRandom().nextDouble();
      this.relX = Math.cos(angle);
      this.relZ = Math.sin(angle);
      this.lookTime = 20 + this.mob.getRandom().nextInt(20);
   }

   @Override
   public boolean requiresUpdateEveryTick() { return true; }

   @Override
   public void tick() {
      this.lookTime--;
      float target = (float) (Mth.atan2(this.relZ, this.relX) * Mth.RAD_TO_DEG) - 90.0F;
      // This stub turns yHeadRot by at most 10 degrees a tick, where Minecraft's goal drives the
      // mob's look control.
      this.mob.yHeadRot += Mth.clamp(Mth.wrapDegrees(target - this.mob.yHeadRot), -10.0F, 10.0F);
   }
}
