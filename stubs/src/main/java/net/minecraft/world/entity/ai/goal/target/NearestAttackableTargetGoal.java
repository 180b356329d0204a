// Stand-in for Minecraft's NearestAttackableTargetGoal: now and then
// targets the nearest attackable entity of a type within follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
   protected final Class<T> targetType;
   protected final int randomInterval;
   @Nullable
   protected LivingEntity target;
   protected TargetingConditions targetConditions;

   public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
      this(mob, targetType, 10, mustSee, false, null);
   }

   public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                             @Nullable Predicate<LivingEntity> selector) {
      super(mob, mustSee, mustReach);
      this.targetType = targetType;
      this.randomInterval = reducedTickDelay(randomInterval);
      this.setFlags(EnumSet.of(Flag.TARGET));
      this.targetConditions = TargetingConditions.forCombat().range(this.getFollowDistance()).selector(selector);
      if (!mustSee) this.targetConditions.ignoreLineOfSight();
   }

   @Override
   public boolean canUse() {
      if (this.randomInterval > 0 && this.mob.getRandom().nextInt(this.randomInterval) != 0) return false;
      this.findTarget();
      return this.target != null;
   }

   protected AABB getTargetSearchArea(double distance) {
      return this.mob.getBoundingBox().inflate(distance, 4.0, distance);
   }

   protected void findTarget() {
      TargetingConditions conditions = this.targetConditions.copy().range(this.getFollowDistance());
      // Nearest is measured from the mob's position, while Minecraft's goal measures from its eye
      // height.
      this.target = this.mob.level().getEntitiesOfClass(this.targetType, this.getTargetSearchArea(this.getFollowDistance()),
                  candidate -> this.canAttack(candidate, conditions))
            .stream().min(Comparator.comparingDouble(this.mob::distanceToSqr)).orElse(null);
   }

   @Override
   public void start() {
      this.mob.setTarget(this.target);
      super.start();
   }
}
