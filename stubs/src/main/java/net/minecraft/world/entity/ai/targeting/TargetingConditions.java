// Stand-in for Minecraft's TargetingConditions: whether one entity may
// target another (range, line of sight, attackability, a custom selector).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
   private final boolean isCombat;
   private double range = -1.0;
   private boolean checkLineOfSight = true;
   @Nullable
   private Predicate<LivingEntity> selector;

   private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }
   public static TargetingConditions forCombat() { return new TargetingConditions(true); }

   public TargetingConditions copy() {
      TargetingConditions copy = new TargetingConditions(this.isCombat);
      copy.range = this.range;
      copy.checkLineOfSight = this.checkLineOfSight;
      copy.selector = this.selector;
      return copy;
   }

   public TargetingConditions range(double range) {
      this.range = range;
      return this;
   }

   public TargetingConditions ignoreLineOfSight() {
      this.checkLineOfSight = false;
      return this;
   }

   public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
      this.selector = selector;
      return this;
   }

   public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
      if (attacker == target || !target.canBeSeenByAnyone()) return false;
      if (this.selector != null && !this.selector.test(target)) return false;
      if (attacker == null) return !this.isCombat || target.canBeSeenAsEnemy();
      // Minecraft also rejects allies and entity types the attacker cannot attack; this stub does
      // not.
      if (this.isCombat && (!attacker.canAttack(target) || !target.canBeSeenAsEnemy())) return false;
      // Minecraft scales range by the target's visibility and never lets it fall below 2 blocks;
      // this stub uses the plain range.
      if (this.range > 0.0 && attacker.distanceToSqr(target) > this.range * this.range) return false;
      return !this.checkLineOfSight || !(attacker instanceof Mob mob) || mob.hasLineOfSight(target);
   }
}
