// Stand-in for NeoForge's GameData: fires RegisterEvent on the mod buses for
// every registry (the game's, in their order, then NeoForge's own), as the loader does before registries freeze.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public final class GameData {

   public static void postRegisterEvents(List<IEventBus> modBuses) {
      List<Registry<?>> registries = new ArrayList<>();
      BuiltInRegistries.REGISTRY.forEach(registries::add);
      NeoForgeRegistries.own().values().stream().filter(r -> !registries.contains(r)).forEach(registries::add);
      for (Registry<?> registry : registries) {
         @SuppressWarnings("unchecked")
         ResourceKey<? extends Registry<?>> key = (ResourceKey<? extends Registry<?>>) registry.key();
         for (IEventBus bus : modBuses) {
            bus.post(new RegisterEvent(key, registry));
         }
      }
   }
}
