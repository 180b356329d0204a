// Stand-in for Minecraft's TranslatableContents: a translation key with arguments.
package net.minecraft.network.chat.contents;

import java.util.IllegalFormatException;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
   private final String key;
   private final String fallback;
   private final Object[] args;

   public TranslatableContents(String key, String fallback, Object[] args) {
      this.key = key;
      this.fallback = fallback;
      this.args = args;
   }

   public Object[] getArgs() { return this.args; }

   @Override
   public String text() {
      // With no fallback the key is the text; Minecraft first looks it up in the loaded language.
      if (this.fallback == null) return this.key;
      Object[] plain = new Object[this.args.length];
      for (int i = 0; i < plain.length; i++) {
         plain[i] = this.args[i] instanceof Component c ? c.getString() : String.valueOf(this.args[i]);
      }
      try {
         return String.format(this.fallback, plain);
      } catch (IllegalFormatException e) {
         return this.fallback;
      }
   }
}
