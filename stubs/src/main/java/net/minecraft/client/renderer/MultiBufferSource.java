// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: where renderers send what they draw.
// Nothing is drawn here: a source records a line per drawn thing, which a run can read.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    void draw(String what);

    static BufferSource immediate() {
        return new BufferSource();
    }

    class BufferSource implements MultiBufferSource {
        public final List<String> drawn = new ArrayList<>();

        @Override
        public void draw(String what) {
            drawn.add(what);
        }
    }
}
