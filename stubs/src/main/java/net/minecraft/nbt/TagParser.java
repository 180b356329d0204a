// Stand-in for Minecraft's TagParser: parses SNBT text (compounds, lists, typed arrays
// [B;..] [I;..] [L;..], numbers with b/s/L/f/d suffixes, quoted and unquoted strings, true/false).
// Malformed input throws CommandSyntaxException with the position, as in the game.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
   private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
   private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
   private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
   private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
   private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
   private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
   private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
   private static final String[] TYPE_NAMES = {"TAG_End", "TAG_Byte", "TAG_Short", "TAG_Int", "TAG_Long", "TAG_Float",
         "TAG_Double", "TAG_Byte_Array", "TAG_String", "TAG_List", "TAG_Compound", "TAG_Int_Array", "TAG_Long_Array"};

   private final String text;
   private int cursor;

   private TagParser(String text) { this.text = text; }

   public static CompoundTag parseTag(String text) throws CommandSyntaxException {
      TagParser parser = new TagParser(text);
      CompoundTag tag = parser.readStruct();
      parser.skipWhitespace();
      if (parser.canRead()) throw parser.error("Unexpected trailing data");
      return tag;
   }

   private CommandSyntaxException error(String message) {
      return new CommandSyntaxException(message, text, cursor);
   }

   private boolean canRead() {
      return cursor < text.length();
   }

   private char peek() {
      return text.charAt(cursor);
   }

   private void skipWhitespace() {
      while (canRead() && Character.isWhitespace(peek())) cursor++;
   }

   private void expect(char c) throws CommandSyntaxException {
      skipWhitespace();
      if (!canRead() || peek() != c) throw error("Expected '" + c + "'");
      cursor++;
   }

   private boolean hasElementSeparator() {
      skipWhitespace();
      if (canRead() && peek() == ',') {
         cursor++;
         skipWhitespace();
         return true;
      }
      return false;
   }

   private static boolean unquotedChar(char c) {
      return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
   }

   private String readUnquoted() {
      int start = cursor;
      while (canRead() && unquotedChar(peek())) cursor++;
      return text.substring(start, cursor);
   }

   private String readQuoted() throws CommandSyntaxException {
      char quote = text.charAt(cursor++);
      StringBuilder sb = new StringBuilder();
      boolean escaped = false;
      while (canRead()) {
         char c = text.charAt(cursor++);
         if (escaped) {
            if (c != quote && c != '\\') {
               cursor--;
               throw error("Invalid escape sequence '" + c + "' in quoted string");
            }
            sb.append(c);
            escaped = false;
         } else if (c == '\\') {
            escaped = true;
         } else if (c == quote) {
            return sb.toString();
         } else {
            sb.append(c);
         }
      }
      throw error("Unclosed quoted string");
   }

   private String readString() throws CommandSyntaxException {
      return canRead() && (peek() == '"' || peek() == '\'') ? readQuoted() : readUnquoted();
   }

   private Tag readValue() throws CommandSyntaxException {
      skipWhitespace();
      if (!canRead()) throw error("Expected value");
      char c = peek();
      if (c == '{') return readStruct();
      if (c == '[') return readList();
      int start = cursor;
      if (c == '"' || c == '\'') return StringTag.valueOf(readQuoted());
      String word = readUnquoted();
      if (word.isEmpty()) {
         cursor = start;
         throw error("Expected value");
      }
      return type(word);
   }

   private static Tag type(String s) {
      String body = s.substring(0, s.length() - 1);
      try {
         if (FLOAT.matcher(s).matches()) return FloatTag.valueOf(Float.parseFloat(body));
         if (BYTE.matcher(s).matches()) return ByteTag.valueOf(Byte.parseByte(body));
         if (LONG.matcher(s).matches()) return LongTag.valueOf(Long.parseLong(body));
         if (SHORT.matcher(s).matches()) return ShortTag.valueOf(Short.parseShort(body));
         if (INT.matcher(s).matches()) return IntTag.valueOf(Integer.parseInt(s));
         if (DOUBLE.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(body));
         if (DOUBLE_NO_SUFFIX.matcher(s).matches()) return DoubleTag.valueOf(Double.parseDouble(s));
      } catch (NumberFormatException ignored) {
      }
      if (s.equalsIgnoreCase("true")) return ByteTag.valueOf(true);
      if (s.equalsIgnoreCase("false")) return ByteTag.valueOf(false);
      return StringTag.valueOf(s);
   }

   private CompoundTag readStruct() throws CommandSyntaxException {
      expect('{');
      CompoundTag tag = new CompoundTag();
      skipWhitespace();
      while (canRead() && peek() != '}') {
         int start = cursor;
         String key = readString();
         if (key.isEmpty()) {
            cursor = start;
            throw error("Expected key");
         }
         expect(':');
         tag.put(key, readValue());
         if (!hasElementSeparator()) break;
         if (!canRead()) throw error("Expected key");
      }
      expect('}');
      return tag;
   }

   private Tag readList() throws CommandSyntaxException {
      if (cursor + 2 < text.length() && text.charAt(cursor + 1) != '"' && text.charAt(cursor + 1) != '\''
            && text.charAt(cursor + 2) == ';') return readArray();
      expect('[');
      skipWhitespace();
      if (!canRead()) throw error("Expected value");
      ListTag list = new ListTag();
      while (peek() != ']') {
         int start = cursor;
         Tag tag = readValue();
         if (!list.isEmpty() && tag.getId() != list.getElementType()) {
            cursor = start;
            throw error("Can't insert " + TYPE_NAMES[tag.getId()] + " into list of " + TYPE_NAMES[list.getElementType()]);
         }
         list.add(tag);
         if (!hasElementSeparator()) break;
         if (!canRead()) throw error("Expected value");
      }
      expect(']');
      return list;
   }

   private Tag readArray() throws CommandSyntaxException {
      expect('[');
      int start = cursor;
      char kind = text.charAt(cursor);
      cursor += 2;
      skipWhitespace();
      if (!canRead()) throw error("Expected value");
      int element = kind == 'B' ? Tag.TAG_BYTE : kind == 'L' ? Tag.TAG_LONG : kind == 'I' ? Tag.TAG_INT : -1;
      if (element < 0) {
         cursor = start;
         throw error("Invalid array type '" + kind + "'");
      }
      List<Long> values = new ArrayList<>();
      while (peek() != ']') {
         int at = cursor;
         Tag tag = readValue();
         if (tag.getId() != element) {
            cursor = at;
            throw error("Can't insert " + TYPE_NAMES[tag.getId()] + " into " + TYPE_NAMES[element + (element == Tag.TAG_BYTE ? 6 : 8)]);
         }
         values.add(((NumericTag) tag).getAsLong());
         if (!hasElementSeparator()) break;
         if (!canRead()) throw error("Expected value");
      }
      expect(']');
      if (element == Tag.TAG_INT) return new IntArrayTag(values.stream().mapToInt(Long::intValue).toArray());
      if (element == Tag.TAG_LONG) return new LongArrayTag(values.stream().mapToLong(Long::longValue).toArray());
      byte[] bytes = new byte[values.size()];
      for (int i = 0; i < bytes.length; i++) bytes[i] = values.get(i).byteValue();
      return new ByteArrayTag(bytes);
   }
}
