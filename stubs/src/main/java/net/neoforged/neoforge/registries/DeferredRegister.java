// Stand-in for NeoForge's DeferredRegister: collects entries of one registry
// and registers them when the mod bus fires that registry's RegisterEvent, then binds their holders.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
   private final ResourceKey<? extends Registry<T>> registryKey;
   private final String namespace;
   private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
   private boolean seenRegisterEvent;
   private boolean registeredEventBus;

   protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
      this.registryKey = registryKey;
      this.namespace = namespace;
   }

   public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
      return new DeferredRegister<>(key, namespace);
   }

   public static Items createItems(String namespace) {
      return new Items(namespace);
   }

   public static Blocks createBlocks(String namespace) {
      return new Blocks(namespace);
   }

   /**
    * Only this Supplier form exists here; NeoForge's DeferredRegister also offers a form taking a
    * Function of the entry's id, and getEntries.
    */
   public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
      if (seenRegisterEvent) {
         throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
      }
      DeferredHolder<T, I> holder = createHolder(registryKey, ResourceLocation.fromNamespaceAndPath(namespace, name));
      if (entries.putIfAbsent(holder, supplier) != null) {
         throw new IllegalArgumentException("Duplicate registration " + name);
      }
      return holder;
   }

   protected <I extends T> DeferredHolder<T, I> createHolder(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
      return DeferredHolder.create(registryKey, id);
   }

   /**
    * Listens only for RegisterEvent, while NeoForge's version also adds a NewRegistryEvent
    * listener when the register makes its own registry, which this stub cannot do.
    */
   public void register(IEventBus bus) {
      if (registeredEventBus) {
         throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
      }
      registeredEventBus = true;
      bus.addListener(RegisterEvent.class, this::addEntries);
   }

   private void addEntries(RegisterEvent event) {
      if (!event.getRegistryKey().equals(registryKey)) {
         return;
      }
      seenRegisterEvent = true;
      entries.forEach((holder, supplier) -> {
         event.register(registryKey, holder.getId(), supplier::get);
         holder.bind(false);
      });
   }

   /**
    * Only register and registerSimpleBlockItem are offered, while NeoForge's Items also has
    * registerItem and registerSimpleItem.
    */
   public static class Items extends DeferredRegister<Item> {
      protected Items(String namespace) {
         super(Registries.ITEM, namespace);
      }

      @Override
      @SuppressWarnings("unchecked")
      public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
         return (DeferredItem<I>) super.register(name, supplier);
      }

      @Override
      protected <I extends Item> DeferredHolder<Item, I> createHolder(ResourceKey<? extends Registry<Item>> registryKey, ResourceLocation id) {
         return DeferredItem.createItem(id);
      }

      public DeferredItem<BlockItem> registerSimpleBlockItem(String name, Supplier<? extends Block> block, Item.Properties properties) {
         return register(name, () -> new BlockItem(block.get(), properties));
      }
   }

   public static class Blocks extends DeferredRegister<Block> {
      protected Blocks(String namespace) {
         super(Registries.BLOCK, namespace);
      }

      @Override
      @SuppressWarnings("unchecked")
      public <B extends Block> DeferredBlock<B> register(String name, Supplier<? extends B> supplier) {
         return (DeferredBlock<B>) super.register(name, supplier);
      }

      @Override
      protected <B extends Block> DeferredHolder<Block, B> createHolder(ResourceKey<? extends Registry<Block>> registryKey, ResourceLocation id) {
         return DeferredBlock.createBlock(id);
      }
   }
}
