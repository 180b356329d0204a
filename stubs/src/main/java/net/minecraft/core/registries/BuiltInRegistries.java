// Stand-in for Minecraft's BuiltInRegistries: the game's static registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.material.Fluid;

public final class BuiltInRegistries {
   @SuppressWarnings({"unchecked", "rawtypes"})
   public static final Registry<Registry<?>> REGISTRY = new Registry(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
   /**
    * BLOCK, ITEM, FLUID and ENTITY_TYPE are plain registries here; in the game they are defaulted
    * registries, falling back to air, air, empty and pig.
    */
   public static final Registry<Block> BLOCK = create(Registries.BLOCK);
   public static final Registry<Item> ITEM = create(Registries.ITEM);
   public static final Registry<Fluid> FLUID = create(Registries.FLUID);
   public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
   public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
   public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
   public static final Registry<ParticleType<?>> PARTICLE_TYPE = create(Registries.PARTICLE_TYPE);
   public static final Registry<MobEffect> MOB_EFFECT = create(Registries.MOB_EFFECT);
   public static final Registry<Attribute> ATTRIBUTE = create(Registries.ATTRIBUTE);
   public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
   public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
   public static final Registry<StructureType<?>> STRUCTURE_TYPE = create(Registries.STRUCTURE_TYPE);
   public static final Registry<StructurePlacementType<?>> STRUCTURE_PLACEMENT = create(Registries.STRUCTURE_PLACEMENT);

   @SuppressWarnings({"unchecked", "rawtypes"})
   private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
      Registry<T> registry = new Registry<>(key);
      REGISTRY.register((ResourceKey) key, registry);
      return registry;
   }
}
