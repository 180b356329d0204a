// Stand-in for Minecraft's AbstractSoundInstance: a sound's settings in
// plain fields.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
   protected final ResourceLocation location;
   protected float volume = 1.0F;
   protected float pitch = 1.0F;
   protected double x;
   protected double y;
   protected double z;
   protected boolean looping;
   protected int delay;

   /**
    * The source and random are ignored in this stub, unlike Minecraft's class, which keeps both
    * and returns the source from getSource().
    */
   protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
      this.location = sound.getLocation();
   }

   @Override
   public boolean isLooping() { return looping; }
   public float getVolume() { return volume; }
   public double getX() { return x; }

   @Override
   public String toString() {
      return "SoundInstance[" + location + "]";
   }
}
