// Stand-in for NeoForge's RegisterColorHandlersEvent: mods register tint
// handlers; the item ones go into the client's ItemColors.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
   protected RegisterColorHandlersEvent() {
   }

   public static class Item extends RegisterColorHandlersEvent {
      private final ItemColors itemColors;

      public Item(ItemColors itemColors) { this.itemColors = itemColors; }

      public void register(ItemColor itemColor, ItemLike... items) {
         itemColors.register(itemColor, items);
      }
   }
}
