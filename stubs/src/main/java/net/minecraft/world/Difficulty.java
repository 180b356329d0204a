// Stand-in for Minecraft's Difficulty: the game difficulty.
package net.minecraft.world;

public enum Difficulty {
   PEACEFUL("peaceful"), EASY("easy"), NORMAL("normal"), HARD("hard");

   Difficulty(String key) { }
}
