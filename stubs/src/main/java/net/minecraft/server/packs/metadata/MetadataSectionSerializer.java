// Stand-in for Minecraft's net.minecraft.server.packs.metadata.MetadataSectionSerializer: reads one section of
// a pack.mcmeta file.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
}
