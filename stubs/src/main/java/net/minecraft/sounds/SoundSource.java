// Stand-in for Minecraft's SoundSource: the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
   MASTER("master"), MUSIC("music"), RECORDS("record"), WEATHER("weather"), BLOCKS("block"), HOSTILE("hostile"),
   NEUTRAL("neutral"), PLAYERS("player"), AMBIENT("ambient"), VOICE("voice");


   SoundSource(String name) { }
}
