// Stand-in for Jade's EntityAccessorImpl: a looked-at entity with its server data.
package snownee.jade.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import snownee.jade.api.EntityAccessor;

public class EntityAccessorImpl implements EntityAccessor {
   private final Entity entity;
   private final CompoundTag serverData;

   /**
    * Level, player, serverConnected and showDetails are dropped here, while Jade's accessor
    * exposes them.
    */
   public EntityAccessorImpl(Level level, Player player, Entity entity, CompoundTag serverData, boolean serverConnected, boolean showDetails) {
      this.entity = entity;
      this.serverData = serverData;
   }

   @Override
   public CompoundTag getServerData() { return serverData; }

   @Override
   public Entity getEntity() { return entity; }
}
