// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: fired per creative tab;
// mods add the stacks it shows, kept in order in getEntries().
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
   private final ResourceKey<CreativeModeTab> tabKey;
   private final List<ItemStack> entries = new ArrayList<>();

   public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) { this.tabKey = tabKey; }
   public ResourceKey<CreativeModeTab> getTabKey() { return tabKey; }

   public void accept(ItemStack stack) {
      // This stub rejects only empty stacks, so a count above 1 passes, unlike NeoForge, which
      // throws unless the count is exactly 1.
      if (stack.isEmpty()) {
         throw new IllegalArgumentException("The stack count must be 1");
      }
      entries.add(stack);
   }

   public void accept(ItemLike item) {
      accept(new ItemStack(item));
   }

   public List<ItemStack> getEntries() { return entries; }
}
