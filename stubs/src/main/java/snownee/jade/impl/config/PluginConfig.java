// Stand-in for Jade's PluginConfig: provider switches; registered providers start at
// their default, an unknown id reads as off.
package snownee.jade.impl.config;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.config.IPluginConfig;

public class PluginConfig implements IPluginConfig {
   private final Map<ResourceLocation, Boolean> values = new LinkedHashMap<>();

   public void addConfig(ResourceLocation key, boolean defaultValue) {
      values.putIfAbsent(key, defaultValue);
   }

   @Override
   public boolean get(ResourceLocation key) {
      return values.getOrDefault(key, false);
   }
}
