/*
 * Declares the mod's two creative tabs as deferred entries in the "goety" namespace. Each entry
 * sets only a translated title and an icon; tab contents come from elsewhere. The holders are
 * bound only once register has attached the deferred register to the mod event bus.
 */
package com.Cydatia.Goety.init;

import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's creative tabs; their contents are added through {@code BuildCreativeModeTabContentsEvent}.
 */
public final class ModCreativeTab {
    /**
     * The namespace literal must match the mod id, or these tabs register under another id.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "goety");

    /**
     * The icon supplier runs lazily, so the spawn egg holder is read when the icon is needed, not
     * when this class loads.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> SERVANT_TAB = CREATIVE_MODE_TABS.register("servant_tab",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.goety.servant_tab"))
                    .icon(() -> new ItemStack(ExtraServants.SPAWN_EGG.get())).build());
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FOCUS_TAB = CREATIVE_MODE_TABS.register("focus_tab",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.goety.focus_tab"))
                    .icon(() -> new ItemStack(ModBlocks.SHADE_STONE_BLOCK.get())).build());

    private ModCreativeTab() {
    }

    /**
     * Must be called with the mod event bus before registration runs; otherwise the holders stay
     * unbound and get() fails.
     */
    public static void register(IEventBus bus) {
        CREATIVE_MODE_TABS.register(bus);
    }
}
