// Stand-in for FML's FMLPaths: the game folder and the folders under it.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
   GAMEDIR(null),
   MODSDIR("mods"),
   CONFIGDIR("config");

   private static Path gameDir;
   private final String relative;

   FMLPaths(String relative) { this.relative = relative; }

   public static void loadAbsolutePaths(Path root) {
      gameDir = root.toAbsolutePath().normalize();
   }

   public Path get() {
      // This stub reads the game folder from the fml.gameDir property when none was set; FML's
      // get() does no such lookup.
      if (gameDir == null) {
         loadAbsolutePaths(Path.of(System.getProperty("fml.gameDir", "")));
      }
      return relative == null ? gameDir : gameDir.resolve(relative);
   }
}
