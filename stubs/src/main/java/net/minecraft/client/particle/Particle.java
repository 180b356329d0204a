// Stand-in for Minecraft's Particle: a client particle's place and motion.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
   protected final RandomSource random = RandomSource.create();
   protected double x, y, z, xd, yd, zd;

   protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
      // Velocity is kept exactly; Minecraft's Particle adds random spread.
      this.x = x; this.y = y; this.z = z; this.xd = xd; this.yd = yd; this.zd = zd;
   }

   public abstract ParticleRenderType getRenderType();
}
