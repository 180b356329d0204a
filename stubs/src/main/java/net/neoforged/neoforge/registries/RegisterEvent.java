// Stand-in for NeoForge's RegisterEvent: fired on the mod bus once per
// registry; listeners put their entries into that registry.
package net.neoforged.neoforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
   private final ResourceKey<? extends Registry<?>> registryKey;
   private final Registry<?> registry;

   public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
      this.registryKey = registryKey;
      this.registry = registry;
   }

   /**
    * This stub gives no getRegistry accessor, unlike NeoForge's event, so only the key can be
    * read.
    */
   public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

   @SuppressWarnings("unchecked")
   public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
      if (registryKey.equals(key)) {
         Registry.register((Registry<T>) registry, name, valueSupplier.get());
      }
   }

   @SuppressWarnings("unchecked")
   public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
      if (registryKey.equals(key)) {
         consumer.accept((name, value) -> Registry.register((Registry<T>) registry, name, value));
      }
   }

   @FunctionalInterface
   public interface RegisterHelper<T> {
      void register(ResourceLocation name, T value);
   }
}
