// Stand-in for Minecraft's SoundManager: the sounds playing. Nothing is heard; the
// playing sounds and the log of started ones can be read. A sound at zero volume
// starts only if it can start silent, as in the game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
   public final List<SoundInstance> playing = new ArrayList<>();

   public void play(SoundInstance sound) {
      if (sound.getVolume() > 0 || sound.canStartSilent()) {
         playing.add(sound);
      }
   }

   public void tick(boolean isGamePaused) {
      if (isGamePaused) {
         return;
      }
      playing.removeIf(sound -> {
         if (sound instanceof TickableSoundInstance tickable) {
            if (!tickable.isStopped()) {
               tickable.tick();
            }
            return tickable.isStopped();
         }
         return !sound.isLooping();
      });
   }
}
