// Stand-in for Minecraft's Item: an item type with its use hooks and properties.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
   public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
   private final int maxDamage;

   public Item(Properties properties) {
      this.maxDamage = properties.maxDamage;
   }

   @Override
   public Item asItem() { return this; }
   public int getMaxDamage() { return maxDamage; }
   public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

   public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
      return InteractionResultHolder.pass(player.getItemInHand(hand));
   }

   public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
      return InteractionResult.PASS;
   }

   public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

   public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { return stack; }

   public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
   }

   public String getDescriptionId() {
      ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
      return key == null ? "item.unregistered" : "item." + key.getNamespace() + "." + key.getPath();
   }

   public String getDescriptionId(ItemStack stack) {
      return getDescriptionId();
   }

   public Component getName(ItemStack stack) {
      return Component.translatable(getDescriptionId(stack));
   }

   @Override
   public String toString() {
      ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
      return key == null ? getClass().getSimpleName() : key.toString();
   }

   public interface TooltipContext {
   }

   public static class Properties {
      int maxDamage;

      /**
       * The size is dropped, so no stack cap exists here; in the game it caps stacks (64 by
       * default).
       */
      public Properties stacksTo(int maxStackSize) {
         if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
         return this;
      }

      public Properties durability(int maxDamage) {
         // The game also limits such items to stacks of one; this stub only records the value.
         this.maxDamage = maxDamage;
         return this;
      }
   }
}
