// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: the sounds playing. Nothing is heard; the
// playing sounds and the log of started ones can be read.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    public final List<SoundInstance> playing = new ArrayList<>();
    private final List<ResourceLocation> started = new ArrayList<>();

    public void play(SoundInstance sound) { playing.add(sound); }

    public void tick(boolean isGamePaused) {
        if (isGamePaused) {
            return;
        }
        playing.removeIf(sound -> {
            if (sound instanceof TickableSoundInstance tickable) {
                if (!tickable.isStopped()) {
                    tickable.tick();
                }
                return tickable.isStopped();
            }
            return !sound.isLooping();
        });
    }
}
