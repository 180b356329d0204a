// Host loader: the Mixin service bootstrap and global properties that NeoForge's launcher would provide.
package host;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;

public class HostMixinBootstrap implements IMixinServiceBootstrap {
   @Override public String getName() { return "GoetyHost"; }
   @Override public String getServiceClassName() { return HostMixinService.class.getName(); }
   @Override public void bootstrap() { }

   public static class Properties implements IGlobalPropertyService {
      private final Map<String, Object> values = new HashMap<>();
      private record Key(String name) implements IPropertyKey { }

      @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
      @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }
      @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }
      @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T fallback) {
         return (T) values.getOrDefault(((Key) key).name(), fallback);
      }
      @Override public String getPropertyString(IPropertyKey key, String fallback) {
         Object value = values.get(((Key) key).name());
         return value == null ? fallback : value.toString();
      }
   }
}
