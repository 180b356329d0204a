// Stand-in for Minecraft's Style: the colour of a component (the mod applies colours only).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color) {
   public static final Style EMPTY = new Style(null);

   public Style applyFormats(ChatFormatting... formats) {
      Style style = this;
      for (ChatFormatting f : formats) style = new Style(TextColor.fromLegacyFormat(f));
      return style;
   }
}
