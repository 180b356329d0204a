// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types used here.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
   ResourceKey<DamageType> CAMPFIRE = key("campfire");
   ResourceKey<DamageType> GENERIC = key("generic");
   ResourceKey<DamageType> MAGIC = key("magic");
   ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");

   private static ResourceKey<DamageType> key(String name) {
      return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
   }
}
