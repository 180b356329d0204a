// Stand-in for Minecraft's RenderType: how a model is drawn; here only the texture it is drawn with.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(ResourceLocation texture) {
   public static RenderType entityCutoutNoCull(ResourceLocation texture) { return new RenderType(texture); }
}
