// Stand-in for FML's ModContainer: a loaded mod, its event bus and its registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
   private final String modId;
   private final IEventBus eventBus;
   private final List<ModConfig> configs = new ArrayList<>();

   public ModContainer(String modId, IEventBus eventBus) {
      this.modId = modId;
      this.eventBus = eventBus;
   }

   public String getModId() { return modId; }
   public IEventBus getEventBus() { return eventBus; }

   public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
      registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
   }

   public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
      configs.add(new ModConfig(type, spec, modId, fileName));
   }

   public List<ModConfig> getConfigs() {
      return List.copyOf(configs);
   }
}
