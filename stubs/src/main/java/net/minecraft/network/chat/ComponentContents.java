// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: what a text component says (before siblings).
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
