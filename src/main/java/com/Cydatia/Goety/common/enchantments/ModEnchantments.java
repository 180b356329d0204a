package com.Cydatia.Goety.common.enchantments;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Keys of the mod's enchantments; the enchantments themselves are data ({@code data/goety/enchantment}).
 */
public final class ModEnchantments {
    /** Stronger spells and summons. */
    public static final ResourceKey<Enchantment> POTENCY = key("potency");
    /** Longer-lasting spells and summons. */
    public static final ResourceKey<Enchantment> DURATION = key("duration");
    /** Wider spells; on a Plinth, a wider guard. */
    public static final ResourceKey<Enchantment> RADIUS = key("radius");

    private ModEnchantments() {
    }

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Goety.location(name));
    }
}
