package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the Plinth and the Sealer.
 */
public final class WelnerioBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "goety");

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlinthBlockEntity>> PLINTH =
            BLOCK_ENTITY_TYPES.register("plinth", () -> BlockEntityType.Builder.of(PlinthBlockEntity::new, ModBlocks.PLINTH.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SealerBlockEntity>> SEALER =
            BLOCK_ENTITY_TYPES.register("sealer", () -> BlockEntityType.Builder.of(SealerBlockEntity::new, ModBlocks.SEALER.get()).build(null));

    private WelnerioBlockEntities() {
    }

    public static void register(IEventBus bus) {
        BLOCK_ENTITY_TYPES.register(bus);
    }
}
