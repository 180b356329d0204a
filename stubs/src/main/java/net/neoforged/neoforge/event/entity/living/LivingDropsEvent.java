// Stand-in for NeoForge's LivingDropsEvent: the item entities a dying
// mob is about to drop; listeners may change the collection or cancel the drop.
package net.neoforged.neoforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingDropsEvent extends LivingEvent implements ICancellableEvent {
   private final Collection<ItemEntity> drops;

   public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean recentlyHit) {
      super(entity);
      this.drops = drops;
   }

   public Collection<ItemEntity> getDrops() { return drops; }
}
