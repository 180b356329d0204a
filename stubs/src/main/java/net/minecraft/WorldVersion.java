// Stand-in for Minecraft's net.minecraft.WorldVersion: the game version and its pack formats.
package net.minecraft;

import net.minecraft.server.packs.PackType;

public interface WorldVersion {

    int getPackVersion(PackType type);
}
