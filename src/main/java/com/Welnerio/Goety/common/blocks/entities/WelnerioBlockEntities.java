/*
 * Declares the block entity types for the plinth, the sealer and the cursed cage as deferred
 * entries in the "goety" namespace. Each type is valid only for its one block from ModBlocks, and
 * all of them resolve once register attaches them to the mod bus.
 */
package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.blocks.entities.CursedCageBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the Plinth, the Sealer and the cursed cage.
 */
public final class WelnerioBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "goety");

    /**
     * build(null) passes no data-fixer type. The block holder is read only when the type supplier
     * runs, which happens during registration.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlinthBlockEntity>> PLINTH =
            BLOCK_ENTITY_TYPES.register("plinth", () -> BlockEntityType.Builder.of(PlinthBlockEntity::new, ModBlocks.PLINTH.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SealerBlockEntity>> SEALER =
            BLOCK_ENTITY_TYPES.register("sealer", () -> BlockEntityType.Builder.of(SealerBlockEntity::new, ModBlocks.SEALER.get()).build(null));

    /**
     * The factory reads CURSED_CAGE.get() inside itself to pass its own type to the constructor.
     * This works because the factory runs only when a cage entity is created, which is after the
     * holder is bound.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CursedCageBlockEntity>> CURSED_CAGE =
            BLOCK_ENTITY_TYPES.register("cursed_cage", () -> BlockEntityType.Builder.of(
                    (pos, state) -> new CursedCageBlockEntity(WelnerioBlockEntities.CURSED_CAGE.get(), pos, state), ModBlocks.CURSED_CAGE.get()).build(null));

    private WelnerioBlockEntities() {
    }

    /**
     * Must run on the mod event bus before registration, or the ticker checks in the blocks
     * compare against unbound holders.
     */
    public static void register(IEventBus bus) {
        BLOCK_ENTITY_TYPES.register(bus);
    }
}
