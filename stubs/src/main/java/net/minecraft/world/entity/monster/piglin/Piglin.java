// Stand-in for Minecraft's Piglin: a brain-driven (not goal-driven) monster.
// Its brain here has one behaviour: pick the nearest visible player within 16 blocks as the target.
package net.minecraft.world.entity.monster.piglin;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Piglin extends Monster implements CrossbowAttackMob {

   public Piglin(EntityType<? extends Piglin> type, Level level) { super(type, level); }

   public static AttributeSupplier.Builder createAttributes() {
      return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 16.0).add(Attributes.MOVEMENT_SPEED, 0.35)
            .add(Attributes.ATTACK_DAMAGE, 5.0);
   }

   @Override
   protected Brain<?> makeBrain() {
      Brain<Piglin> brain = new Brain<>();
      // The game's piglins ignore players wearing gold armour, barter, admire gold and hunt
      // hoglins; this single behaviour targets any visible survival player in range regardless.
      brain.addBehaviour((level, piglin) -> {
         if (piglin.getTarget() != null && piglin.getTarget().isAlive()) return;
         piglin.setTarget(level.getEntitiesOfClass(Player.class, piglin.getBoundingBox().inflate(16.0),
                     player -> EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(player) && piglin.hasLineOfSight(player))
               .stream().min(Comparator.comparingDouble(piglin::distanceToSqr)).orElse(null));
         brain.setMemory("attack_target", piglin.getTarget());
      });
      return brain;
   }

   @SuppressWarnings("unchecked")
   @Override
   public Brain<Piglin> getBrain() { return (Brain<Piglin>) super.getBrain(); }

   @Override
   protected void customServerAiStep() {
      this.getBrain().tick((ServerLevel) this.level(), this);
      super.customServerAiStep();
   }

   @Override
   public void setChargingCrossbow(boolean charging) { }

   @Override
   public void onCrossbowAttackPerformed() { this.noActionTime = 0; }

   @Override
   public void performRangedAttack(LivingEntity target, float velocity) {
      this.performCrossbowAttack(this, velocity);
   }
}
