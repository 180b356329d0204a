// Stand-in for Minecraft's CreativeModeTab: a creative tab that builds its item list on demand.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
   private final List<ItemStack> displayItems = new ArrayList<>();

   CreativeModeTab(Builder builder) {
   }

   public static Builder builder() {
      return new Builder();
   }

   public List<ItemStack> getDisplayItems() { return displayItems; }

   public static class Builder {
      /**
       * Title and icon are dropped; display items stay empty, unlike the game.
       */
      public Builder title(Component title) {
         return this;
      }

      public Builder icon(Supplier<ItemStack> icon) {
         return this;
      }

      public CreativeModeTab build() {
         return new CreativeModeTab(this);
      }
   }
}
