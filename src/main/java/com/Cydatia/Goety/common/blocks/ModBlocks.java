/*
 * Collects the mod's blocks and items in two deferred registers under the goety namespace. Each
 * block goes through the block helper, which registers the block plus a simple block item of the
 * same name, so both registers have to be attached to the mod bus by register. The dark wand and
 * the waystone are plain items registered directly on the item register.
 */
package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Cydatia.Goety.common.items.magic.DarkWand;
import com.Welnerio.Goety.common.blocks.PlinthBlock;
import com.Welnerio.Goety.common.blocks.PolarCrystalBlock;
import com.Welnerio.Goety.common.blocks.SealerBlock;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's blocks, each with its block item.
 */
public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("goety");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("goety");

    /**
     * Hardness 1.5 and blast resistance 6.0. requiresCorrectToolForDrops means breaking the block
     * without the right tool drops nothing.
     */
    public static final DeferredBlock<Block> SHADE_STONE_BLOCK = block("shade_stone_block",
            () -> new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * noOcclusion stops the block from hiding neighbouring faces or shading light as a full cube
     * would.
     */
    public static final DeferredBlock<ThroneBlock> THRONE = block("throne",
            () -> new ThroneBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion()));
    public static final DeferredBlock<CryptChestBlock> CRYPT_CHEST = block("crypt_chest",
            () -> new CryptChestBlock(BlockBehaviour.Properties.of().strength(2.5F)));
    /**
     * Hardness -1 makes the door unbreakable by mining, and resistance 3600000 keeps explosions
     * from breaking it; these are the same values vanilla gives bedrock.
     */
    public static final DeferredBlock<ApparitionDoorBlock> APPARITION_DOOR = block("apparition_door",
            () -> new ApparitionDoorBlock(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F).noOcclusion()));
    public static final DeferredBlock<CursedCageBlock> CURSED_CAGE = block("cursed_cage",
            () -> new CursedCageBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    public static final DeferredBlock<PlinthBlock> PLINTH = block("plinth",
            () -> new PlinthBlock(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final DeferredBlock<SealerBlock> SEALER = block("sealer",
            () -> new SealerBlock(BlockBehaviour.Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final DeferredBlock<PolarCrystalBlock> POLAR_CRYSTAL = block("polar_crystal",
            () -> new PolarCrystalBlock(BlockBehaviour.Properties.of().strength(0.3F).noOcclusion()));
    public static final DeferredItem<DarkWand> DARK_WAND = ITEMS.register("dark_wand", DarkWand::new);
    /**
     * stacksTo(1) means each waystone takes its own slot.
     */
    public static final DeferredItem<WaystoneItem> WAYSTONE = ITEMS.register("waystone", () -> new WaystoneItem(new Item.Properties().stacksTo(1)));

    private ModBlocks() {
    }

    /**
     * Registers the block and its item under one name, so goety:crypt_chest is both a block and an
     * item. The item uses default properties.
     */
    private static <B extends Block> DeferredBlock<B> block(String name, Supplier<B> block) {
        DeferredBlock<B> holder = BLOCKS.register(name, block);
        ITEMS.registerSimpleBlockItem(name, holder, new Item.Properties());
        return holder;
    }

    /**
     * Attaches both registers to the bus; this is called once, from the mod constructor.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }
}
