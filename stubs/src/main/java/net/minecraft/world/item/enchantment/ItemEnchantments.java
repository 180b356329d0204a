// Stand-in for Minecraft's ItemEnchantments: the enchantments and levels on a stack.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.core.Holder;

public class ItemEnchantments {
   public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntOpenHashMap<>());
   final Object2IntOpenHashMap<Holder<Enchantment>> enchantments;

   /**
    * Levels are not range-checked here; Minecraft's constructor throws IllegalArgumentException
    * for any level below 0 or above 255.
    */
   ItemEnchantments(Object2IntOpenHashMap<Holder<Enchantment>> enchantments) { this.enchantments = enchantments; }

   public int getLevel(Holder<Enchantment> enchantment) {
      return enchantments.getInt(enchantment);
   }

   public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
      return java.util.Collections.unmodifiableSet(enchantments.object2IntEntrySet());
   }

   public boolean isEmpty() {
      return enchantments.isEmpty();
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments);
   }

   @Override
   public int hashCode() {
      return enchantments.hashCode();
   }

   public static class Mutable {
      private final Object2IntOpenHashMap<Holder<Enchantment>> enchantments;

      public Mutable(ItemEnchantments from) {
         this.enchantments = new Object2IntOpenHashMap<>(from.enchantments);
      }

      public void upgrade(Holder<Enchantment> enchantment, int level) {
         if (level > 0) enchantments.merge(enchantment, Math.min(level, 255), Integer::max);
      }

      public ItemEnchantments toImmutable() {
         return new ItemEnchantments(new Object2IntOpenHashMap<>(enchantments));
      }
   }
}
