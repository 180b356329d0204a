// Stand-in for Minecraft's SoundInstance: a sound to play and where.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
   static RandomSource createUnseededRandom() {
      return RandomSource.create();
   }

   boolean isLooping();

   float getVolume();

   default boolean canStartSilent() { return false; }
}
