// Stand-in for Minecraft's SharedConstants: the version of the game stood in for (1.21.1).
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {
   public static final int RESOURCE_PACK_FORMAT = 34;
   public static final int DATA_PACK_FORMAT = 48;
   private static final WorldVersion CURRENT = new WorldVersion() {

      @Override
      public int getPackVersion(PackType type) {
         return type == PackType.SERVER_DATA ? DATA_PACK_FORMAT : RESOURCE_PACK_FORMAT;
      }
   };

   public static WorldVersion getCurrentVersion() { return CURRENT; }
}
