// Stand-in for Minecraft's PackCompatibility: a pack format against the game's.
package net.minecraft.server.packs.repository;

public enum PackCompatibility {
   TOO_OLD, TOO_NEW, COMPATIBLE;

   public static PackCompatibility forVersion(int packFormat, int current) {
      return packFormat < current ? TOO_OLD : packFormat > current ? TOO_NEW : COMPATIBLE;
   }
}
