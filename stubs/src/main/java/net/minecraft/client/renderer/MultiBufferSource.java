// Stand-in for Minecraft's MultiBufferSource: where renderers send what they draw.
// Nothing is drawn here: a source records a line per drawn thing, which a run can read.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
   void draw(String what);
}
