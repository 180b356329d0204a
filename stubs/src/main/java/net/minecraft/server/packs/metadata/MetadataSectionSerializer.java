// Stand-in for Minecraft's MetadataSectionSerializer: reads one section of
// a pack.mcmeta file.
package net.minecraft.server.packs.metadata;

public interface MetadataSectionSerializer<T> {
}
