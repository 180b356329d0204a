// Stand-in for Minecraft's DifficultyInstance: regional difficulty from level time and chunk age.
package net.minecraft.world;

public class DifficultyInstance {
   public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
   }
}
