// Stand-in for Minecraft's Items: the vanilla items the stand-ins need, registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
   /**
    * The game's air is an AirItem, not a BlockItem.
    */
   public static final Item AIR = register("air", new BlockItem(Blocks.AIR, new Item.Properties()));
   public static final Item STONE = register("stone", new BlockItem(Blocks.STONE, new Item.Properties()));
   public static final Item DIRT = register("dirt", new BlockItem(Blocks.DIRT, new Item.Properties()));
   public static final Item BONE = register("bone", new Item(new Item.Properties()));
   public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));

   private static Item register(String name, Item item) {
      return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
   }
}
