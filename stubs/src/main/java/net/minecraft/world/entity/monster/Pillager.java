// Stand-in for Minecraft's Pillager: a crossbow raider driven by goals.
// It shoots once something gives it a crossbow. Bolts are not simulated as projectiles: a shot that has line of sight hits at once.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedCrossbowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public class Pillager extends Raider implements CrossbowAttackMob {

   public Pillager(EntityType<? extends Pillager> type, Level level) { super(type, level); }

   public static AttributeSupplier.Builder createAttributes() {
      return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.35).add(Attributes.MAX_HEALTH, 24.0)
            .add(Attributes.ATTACK_DAMAGE, 5.0).add(Attributes.FOLLOW_RANGE, 32.0);
   }

   @Override
   protected void registerGoals() {
      this.goalSelector.addGoal(0, new FloatGoal(this));
      this.goalSelector.addGoal(3, new RangedCrossbowAttackGoal<>(this, 1.0, 8.0F));
      this.goalSelector.addGoal(8, new RandomStrollGoal(this, 0.6));
      this.goalSelector.addGoal(9, new LookAtPlayerGoal(this, Player.class, 15.0F, 1.0F));
      this.targetSelector.addGoal(1, new HurtByTargetGoal(this, Raider.class));
      // Minecraft's Pillager also targets villagers and iron golems, and has HurtByTargetGoal
      // alert others; this stub only targets players.
      this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
   }

   @Override
   public void setChargingCrossbow(boolean charging) { }

   @Override
   public void onCrossbowAttackPerformed() { this.noActionTime = 0; }

   @Override
   public void performRangedAttack(LivingEntity target, float velocity) {
      // Minecraft's Pillager always passes 1.6; here the goal's 1.0 goes through, so a shot deals
      // ceil(6.3) = 7.
      this.performCrossbowAttack(this, velocity);
   }
}
