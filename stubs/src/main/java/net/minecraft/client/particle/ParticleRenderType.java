// Stand-in for Minecraft's ParticleRenderType: how particles are drawn.
package net.minecraft.client.particle;

public interface ParticleRenderType {
   ParticleRenderType PARTICLE_SHEET_OPAQUE = new ParticleRenderType() { };
}
