// Stand-in for Minecraft's DamageSources: makes damage sources of a level's
// damage types. Types missing from the registry (their data is not loaded by the stand-in game) get a holder
// under their own key, so is(key) still answers correctly.
package net.minecraft.world.damagesource;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class DamageSources {
   private final Optional<Registry<DamageType>> damageTypes;
   private final Map<ResourceKey<DamageType>, Holder<DamageType>> unlisted = new ConcurrentHashMap<>();

   public DamageSources(RegistryAccess registryAccess) {
      this.damageTypes = registryAccess.registry(Registries.DAMAGE_TYPE);
   }

   private Holder<DamageType> holder(ResourceKey<DamageType> key) {
      Optional<? extends Holder<DamageType>> registered = this.damageTypes.flatMap(registry -> registry.getHolder(key));
      if (registered.isPresent()) return registered.get();
      return this.unlisted.computeIfAbsent(key, k -> new Holder.Reference<>(k, new DamageType(k.location().getPath(), 0.1F)));
   }

   public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(this.holder(key)); }

   public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
      return new DamageSource(this.holder(key), entity);
   }

   public DamageSource campfire() { return this.source(DamageTypes.CAMPFIRE); }
   public DamageSource generic() { return this.source(DamageTypes.GENERIC); }
   public DamageSource magic() { return this.source(DamageTypes.MAGIC); }
   public DamageSource mobAttack(LivingEntity mob) { return this.source(DamageTypes.MOB_ATTACK, mob); }
}
