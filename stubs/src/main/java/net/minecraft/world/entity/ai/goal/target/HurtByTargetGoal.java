// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
   private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.forCombat().ignoreLineOfSight();
   private final Class<?>[] toIgnoreDamage;
   private int timestamp;

   public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
      super(mob, true);
      this.toIgnoreDamage = toIgnoreDamage;
      this.setFlags(EnumSet.of(Flag.TARGET));
   }

   @Override
   public boolean canUse() {
      LivingEntity attacker = this.mob.getLastHurtByMob();
      // Minecraft's goal also refuses players when the universal anger game rule is on, and can
      // alert nearby mobs of its type; this stub does neither.
      if (attacker == null || this.mob.getLastHurtByMobTimestamp() == this.timestamp) return false;
      for (Class<?> ignored : this.toIgnoreDamage) {
         if (ignored.isAssignableFrom(attacker.getClass())) return false;
      }
      return this.canAttack(attacker, HURT_BY_TARGETING);
   }

   @Override
   public void start() {
      this.mob.setTarget(this.mob.getLastHurtByMob());
      this.targetMob = this.mob.getTarget();
      this.timestamp = this.mob.getLastHurtByMobTimestamp();
      this.unseenMemoryTicks = 300;
      super.start();
   }
}
