// Host loader (stand-in for NeoForge's Mixin service): tells the real Mixin library where classes come from
// (the class path), which side runs (client and server in one process) and keeps the transformer factory.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.List;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
   static IMixinTransformerFactory transformerFactory;
   private final IContainerHandle primary = new ContainerHandleVirtual("goety-host");

   @Override public String getName() { return "GoetyHost"; }
   @Override public boolean isValid() { return true; }
   @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_17; }

   @Override
   public void offer(IMixinInternal internal) {
      if (internal instanceof IMixinTransformerFactory factory) transformerFactory = factory;
      super.offer(internal);
   }

   @Override public IClassProvider getClassProvider() { return this; }
   @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
   @Override public ITransformerProvider getTransformerProvider() { return null; }
   @Override public IClassTracker getClassTracker() { return null; }
   @Override public IMixinAuditTrail getAuditTrail() { return null; }
   @Override public Collection<String> getPlatformAgents() {
      return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault", SideAgent.class.getName());
   }
   @Override public IContainerHandle getPrimaryContainer() { return primary; }
   @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

   @Override public URL[] getClassPath() { return new URL[0]; }
   @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name); }
   @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
      return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
   }
   @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
      return findClass(name, initialize);
   }

   @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true); }
   @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
      return getClassNode(name, runTransformers, 0);
   }
   @Override
   public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
      try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
         if (in == null) throw new ClassNotFoundException(name);
         ClassNode node = new ClassNode();
         // The runTransformers flag is ignored, so the bytes are always read raw from the class
         // path, whereas NeoForge's launcher can run its other transformers on them first.
         new ClassReader(in.readAllBytes()).accept(node, readerFlags);
         return node;
      }
   }

   public static class SideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
      @Override public void init() { }
      /**
       * Always reports the client side, where NeoForge's agent reports the side of the running
       * distribution.
       */
      @Override public String getSideName() { return MixinEnvironment.Side.CLIENT.name(); }
      @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
      @Override public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> phaseConsumer) { }
      @Override public void unwire() { }
   }
}
