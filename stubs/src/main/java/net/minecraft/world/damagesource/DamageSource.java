// Stand-in for Minecraft's DamageSource: a damage type with the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
   private final Holder<DamageType> type;
   @Nullable
   private final Entity causingEntity;

   /**
    * directEntity is dropped here; Minecraft's DamageSource keeps it apart from the causing entity
    * and returns it from getDirectEntity.
    */
   public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
      this.type = type;
      this.causingEntity = causingEntity;
   }

   public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
   public DamageSource(Holder<DamageType> type) { this(type, null, null); }

   @Nullable
   public Entity getEntity() { return this.causingEntity; }
   public boolean isCreativePlayer() { return this.causingEntity instanceof Player player && player.isCreative(); }
   public String getMsgId() { return this.type.value().msgId(); }
   public boolean is(ResourceKey<DamageType> key) { return this.type.is(key); }

   @Override
   public String toString() { return "DamageSource (" + this.getMsgId() + ")"; }
}
