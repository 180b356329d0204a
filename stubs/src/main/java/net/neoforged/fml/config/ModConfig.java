// Stand-in for FML's ModConfig: one registered config file of a mod.
package net.neoforged.fml.config;

import java.io.IOException;
import java.nio.file.Path;

public final class ModConfig {
   private final IConfigSpec spec;
   private final String fileName;

   /**
    * The type and modId arguments are ignored and not stored, unlike FML's ModConfig, which keeps
    * both.
    */
   public ModConfig(Type type, IConfigSpec spec, String modId, String fileName) {
      this.spec = spec;
      this.fileName = fileName;
   }

   public String getFileName() { return fileName; }

   public void load(Path configDir) throws IOException {
      spec.load(configDir.resolve(fileName));
   }

   public enum Type {
      COMMON, CLIENT, SERVER, STARTUP;

      public String extension() {
         return name().toLowerCase(java.util.Locale.ROOT);
      }
   }
}
