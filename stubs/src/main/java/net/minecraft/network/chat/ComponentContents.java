// Stand-in for Minecraft's ComponentContents: what a text component says (before siblings).
package net.minecraft.network.chat;

public interface ComponentContents {
   String text();
}
