// Host loader (stand-in for NeoForge's mod launcher): a -javaagent that boots the real Mixin library and
// MixinExtras before any target class loads, and hands the classes of the mod and of the stand-ins to Mixin.
package host;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collections;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.tomlj.Toml;
import org.tomlj.TomlArray;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
   /**
    * Only classes under these prefixes reach Mixin; NeoForge's launcher passes every class its
    * game layer loads through its transformers.
    */
   private static final String[] TRANSFORMED = {"net/minecraft/", "com/mojang/", "net/neoforged/neoforge/",
         "net/neoforged/fml/", "snownee/", "com/Cydatia/", "com/Welnerio/"};
   private static IMixinTransformer transformer;

   public static void premain(String args, Instrumentation instrumentation) throws Exception {
      MixinBootstrap.init();
      for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
         TomlArray mixins;
         try (InputStream in = url.openStream()) {
            mixins = Toml.parse(in).getArray("mixins");
         }
         for (int i = 0; mixins != null && i < mixins.size(); i++) Mixins.addConfiguration(mixins.getTable(i).getString("config"));
      }
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
      gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
      transformer = HostMixinService.transformerFactory.createTransformer();
      MixinExtrasBootstrap.init();
      instrumentation.addTransformer(new ClassFileTransformer() {
         @Override
         public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (name == null || redefined != null || !transformed(name)) return null;
            try {
               return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
            } catch (Throwable t) {
               System.err.println("Mixin failed on " + name + ": " + t);
               t.printStackTrace();
               Runtime.getRuntime().halt(3);
               return null;
            }
         }
      });
   }

   private static boolean transformed(String name) {
      for (String prefix : TRANSFORMED) if (name.startsWith(prefix)) return true;
      return false;
   }
}
