// Stand-in for Minecraft's DefaultAttributes: the attribute supplier of each
// living entity type (the vanilla ones here, plus those NeoForge's EntityAttributeCreationEvent hands over).
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
   /**
    * Only four types have suppliers here, unlike Minecraft, which has one for each living entity
    * type.
    */
   private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
         EntityType.PLAYER, Player.createAttributes().build(),
         EntityType.ZOMBIE, Zombie.createAttributes().build(),
         EntityType.PILLAGER, Pillager.createAttributes().build(),
         EntityType.PIGLIN, Piglin.createAttributes().build()));

   public static AttributeSupplier getSupplier(EntityType<?> type) {
      AttributeSupplier supplier = SUPPLIERS.get(type);
      if (supplier == null) throw new IllegalStateException("No attributes for " + type);
      return supplier;
   }

   public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
   public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
