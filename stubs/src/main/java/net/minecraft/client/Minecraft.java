// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, here its sound manager, item tints and
// entity renderers (nothing is drawn or heard).
package net.minecraft.client;

import java.util.Map;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.EntityType;

public class Minecraft {
    private static Minecraft instance;
    private final SoundManager soundManager = new SoundManager();
    private final ItemColors itemColors = new ItemColors();
    private Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }
    public ItemColors getItemColors() { return itemColors; }

    public void reloadEntityRenderers() {
        renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
    }
}
