// Stand-in for NeoForge's LivingExperienceDropEvent: the experience a
// dying mob is about to drop; listeners may change it or cancel the drop.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

import org.jetbrains.annotations.Nullable;

public class LivingExperienceDropEvent extends LivingEvent implements ICancellableEvent {
   private int droppedExperiencePoints;

   public LivingExperienceDropEvent(LivingEntity entity, @Nullable Player attackingPlayer, int originalExperience) {
      super(entity);
      this.droppedExperiencePoints = originalExperience;
   }

   public int getDroppedExperience() { return droppedExperiencePoints; }
   public void setDroppedExperience(int droppedExperience) { this.droppedExperiencePoints = droppedExperience; }
}
