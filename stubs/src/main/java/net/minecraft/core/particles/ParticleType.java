// Stand-in for Minecraft's ParticleType: a kind of particle (no codecs, no rendering).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleType<T extends ParticleOptions> {

   public ParticleType(boolean overrideLimiter) {
   }

   @Override
   public String toString() {
      return String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
   }
}
