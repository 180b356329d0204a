// Stand-in for Minecraft's StringTag: a string NBT value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
   private final String data;

   private StringTag(String data) { this.data = data; }

   public static StringTag valueOf(String data) {
      return new StringTag(data);
   }

   public byte getId() { return TAG_STRING; }
   public StringTag copy() { return this; }
   public String getAsString() { return data; }

   public String toString() {
      return quoteAndEscape(data);
   }

   public boolean equals(Object o) {
      return o instanceof StringTag s && s.data.equals(data);
   }

   public int hashCode() {
      return data.hashCode();
   }

   public static String quoteAndEscape(String text) {
      // Picks the quote by containment; the game uses the opposite of the first quote character
      // met.
      char quote = text.indexOf('"') >= 0 && text.indexOf('\'') < 0 ? '\'' : '"';
      StringBuilder sb = new StringBuilder().append(quote);
      for (char c : text.toCharArray()) {
         if (c == '\\' || c == quote) sb.append('\\');
         sb.append(c);
      }
      return sb.append(quote).toString();
   }
}
