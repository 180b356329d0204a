// Stand-in for Minecraft's TextureSheetParticle: a particle with a sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends Particle {
   protected TextureAtlasSprite sprite;

   protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
      super(level, x, y, z, xd, yd, zd);
   }

   public void pickSprite(SpriteSet sprites) { this.sprite = sprites.get(this.random); }
}
