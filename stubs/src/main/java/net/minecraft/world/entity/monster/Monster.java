// Stand-in for Minecraft's Monster: hostile pathfinding mobs.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike Minecraft's Monster, this stub does not raise noActionTime while in bright light.
 */
public abstract class Monster extends PathfinderMob implements Enemy {
   protected Monster(EntityType<? extends Monster> type, Level level) {
      super(type, level);
      this.xpReward = 5;
   }

   public static AttributeSupplier.Builder createMonsterAttributes() {
      return createMobAttributes().add(Attributes.ATTACK_DAMAGE);
   }

   @Override
   public SoundSource getSoundSource() { return SoundSource.HOSTILE; }

   @Override
   public boolean shouldDespawnInPeaceful() { return true; }
}
