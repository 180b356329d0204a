// Stand-in for Minecraft's BlockTags: block tag keys (members are bound where the blocks are made).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
   public static final TagKey<Block> DIRT = create("dirt");
   public static final TagKey<Block> SAND = create("sand");
   public static final TagKey<Block> LOGS = create("logs");
   public static final TagKey<Block> LEAVES = create("leaves");
   public static final TagKey<Block> ICE = create("ice");
   public static final TagKey<Block> OVERWORLD_CARVER_REPLACEABLES = create("overworld_carver_replaceables");

   private static TagKey<Block> create(String name) {
      return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
   }
}
