// Stand-in for Minecraft's SoundEvent: a named sound with its hearing range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
   private static final float DEFAULT_RANGE = 16.0F;
   private final ResourceLocation location;

   /**
    * Range ignored; Minecraft's SoundEvent uses it for hearing distance.
    */
   private SoundEvent(ResourceLocation location, float range, boolean newSystem) { this.location = location; }

   public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
      return new SoundEvent(location, DEFAULT_RANGE, false);
   }

   public ResourceLocation getLocation() { return this.location; }

   @Override
   public String toString() {
      return "SoundEvent[" + this.location + "]";
   }
}
