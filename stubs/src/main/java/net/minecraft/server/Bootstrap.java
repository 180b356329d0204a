// Stand-in for Minecraft's Bootstrap: fills the built-in registries with the vanilla content
// (by loading the classes that register it) before any mod is loaded.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Bootstrap {
   private static boolean isBootstrapped;

   public static void bootStrap() {
      if (isBootstrapped) return;
      isBootstrapped = true;
      Object[] registered = {Blocks.AIR, BlockEntityType.CHEST, Items.AIR, EntityType.ZOMBIE, Attributes.MAX_HEALTH, SoundEvents.STONE_BREAK, DataComponents.CUSTOM_DATA, StructurePlacementType.RANDOM_SPREAD};
   }
}
