// Stand-in for Minecraft's Minecraft: the client, here its sound manager, item tints and
// entity renderers (nothing is drawn or heard).
package net.minecraft.client;


import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
   private static Minecraft instance;
   private final SoundManager soundManager = new SoundManager();
   public final ParticleEngine particleEngine = new ParticleEngine();
   private final ItemColors itemColors = new ItemColors();

   /**
    * Builds the client on first call; in Minecraft the instance is only set once the client is
    * constructed, giving null before.
    */
   public static synchronized Minecraft getInstance() {
      if (instance == null) {
         instance = new Minecraft();
      }
      return instance;
   }

   public SoundManager getSoundManager() { return soundManager; }
   public ItemColors getItemColors() { return itemColors; }

   public void reloadEntityRenderers() {
      EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
   }
}
