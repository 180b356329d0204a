// Stand-in for Minecraft's PlainTextContents: literal text.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public interface PlainTextContents extends ComponentContents {
   static PlainTextContents create(String text) {
      // Empty text gets a new record here; Minecraft returns its shared EMPTY.
      return new LiteralContents(text);
   }

   record LiteralContents(String text) implements PlainTextContents {
   }
}
