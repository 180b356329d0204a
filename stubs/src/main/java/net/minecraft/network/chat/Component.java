// Stand-in for Minecraft's Component: a piece of chat text with style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
   ComponentContents getContents();

   Style getStyle();

   List<Component> getSiblings();

   default String getString() {
      StringBuilder out = new StringBuilder(this.getContents().text());
      for (Component sibling : this.getSiblings()) out.append(sibling.getString());
      return out.toString();
   }

   default MutableComponent plainCopy() {
      return MutableComponent.create(this.getContents());
   }

   default MutableComponent copy() {
      MutableComponent copy = this.plainCopy().setStyle(this.getStyle());
      // Each sibling is deep-copied here, whereas Minecraft's copy puts the same sibling objects
      // into a new list.
      for (Component sibling : this.getSiblings()) copy.append(sibling.copy());
      return copy;
   }

   static MutableComponent literal(String text) {
      return MutableComponent.create(PlainTextContents.create(text));
   }

   static MutableComponent translatable(String key, Object... args) {
      return MutableComponent.create(new TranslatableContents(key, null, args));
   }

   static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
      return MutableComponent.create(new TranslatableContents(key, fallback, args));
   }
}
