// Stand-in for Minecraft's TextColor: an RGB text colour, named after its chat format if any.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
   public static TextColor fromLegacyFormat(ChatFormatting format) {
      return new TextColor(format.getColor(), format.getName());
   }
}
