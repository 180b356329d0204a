// Stand-in for Mojang Brigadier's CommandSyntaxException: a parse error with the
// input and the position where it was found. (Built from a plain message here, not an exception type.)
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
   private final String message;
   private final String input;
   private final int cursor;

   public CommandSyntaxException(String message, String input, int cursor) {
      super(message, null, false, false);
      this.message = message;
      this.input = input;
      this.cursor = cursor;
   }

   @Override
   public String getMessage() {
      if (input == null || cursor < 0) return message;
      int at = Math.min(input.length(), cursor);
      return message + " at position " + cursor + ": " + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
   }
}
