// Stand-in for Minecraft's ChatFormatting: the chat colours the mod uses.
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
   GOLD(0xFFAA00), GRAY(0xAAAAAA), RED(0xFF5555);

   private final int color;

   ChatFormatting(int color) {
      this.color = color;
   }

   public String getName() { return this.name().toLowerCase(Locale.ROOT); }
   public Integer getColor() { return this.color; }
}
