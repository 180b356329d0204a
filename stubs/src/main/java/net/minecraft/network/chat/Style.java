// Stand-in for Minecraft's Style: colour and text formats of a component.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
   public static final Style EMPTY = new Style(null, false, false, false, false, false);

   public Style withColor(ChatFormatting format) {
      return new Style(TextColor.fromLegacyFormat(format), this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated);
   }

   public Style applyFormat(ChatFormatting f) {
      return switch (f) {
         case BOLD -> new Style(this.color, true, this.italic, this.underlined, this.strikethrough, this.obfuscated);
         case ITALIC -> new Style(this.color, this.bold, true, this.underlined, this.strikethrough, this.obfuscated);
         case UNDERLINE -> new Style(this.color, this.bold, this.italic, true, this.strikethrough, this.obfuscated);
         case STRIKETHROUGH -> new Style(this.color, this.bold, this.italic, this.underlined, true, this.obfuscated);
         case OBFUSCATED -> new Style(this.color, this.bold, this.italic, this.underlined, this.strikethrough, true);
         case RESET -> EMPTY;
         default -> this.withColor(f);
      };
   }

   public Style applyFormats(ChatFormatting... formats) {
      Style style = this;
      for (ChatFormatting f : formats) style = style.applyFormat(f);
      return style;
   }
}
