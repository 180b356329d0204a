// Stand-in for Minecraft's TextureAtlasSprite: a loaded texture.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
