// Stand-in for Minecraft's Packet: a message to the other side (no network here).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
