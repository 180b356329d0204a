// Stand-in for Minecraft's AbstractTickableSoundInstance: a ticked sound
// that ends when stop() is called.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
   private boolean stopped;

   protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
      super(sound, source, random);
   }

   @Override
   public boolean isStopped() { return stopped; }

   protected final void stop() {
      stopped = true;
      looping = false;
   }
}
