// Stand-in for Minecraft's EnchantmentHelper: reads enchantment levels and effects.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

   public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
      return stack.getEnchantments().getLevel(enchantment);
   }

   public static boolean isImmuneToDamage(ServerLevel level, LivingEntity entity, DamageSource source) {
      for (EquipmentSlot slot : EquipmentSlot.values()) {
         for (Object2IntMap.Entry<Holder<Enchantment>> entry : entity.getItemBySlot(slot).getEnchantments().entrySet()) {
            // The game checks each enchantment's damage-immunity effects with their conditions;
            // here any listed damage type counts.
            if (entry.getKey().value().immuneTo().stream().anyMatch(source::is)) return true;
         }
      }
      return false;
   }
}
