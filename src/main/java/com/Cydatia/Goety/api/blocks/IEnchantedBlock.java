package com.Cydatia.Goety.api.blocks;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * A block entity that carries enchantments, kept by registry id in its save data.
 */
public interface IEnchantedBlock {
    String TAG_ENCHANTMENTS = "Enchantments";

    /** The enchantments on this block, with their levels; changed in place. */
    Object2IntMap<Enchantment> getEnchantments();

    /** The level the block is in, or null before it is placed (block entities have it). */
    @Nullable
    Level getLevel();

    /**
     * Saves the enchantments as a list of {@code {id, lvl}}. {@code item} is the block's item, the one the
     * enchantments were carried over from.
     */
    default void saveEnchants(CompoundTag tag, Item item) {
        Registry<Enchantment> registry = enchantmentRegistry(getLevel());
        if (registry == null || getEnchantments().isEmpty()) return;
        ListTag list = new ListTag();
        for (Object2IntMap.Entry<Enchantment> entry : getEnchantments().object2IntEntrySet()) {
            ResourceLocation id = registry.getKey(entry.getKey());
            if (id == null) continue;
            CompoundTag enchantment = new CompoundTag();
            enchantment.putString("id", id.toString());
            enchantment.putInt("lvl", entry.getIntValue());
            list.add(enchantment);
        }
        tag.put(TAG_ENCHANTMENTS, list);
    }

    /** Reads back what {@link #saveEnchants} wrote; ids no longer registered are dropped. */
    default void loadEnchants(CompoundTag tag) {
        getEnchantments().clear();
        Registry<Enchantment> registry = enchantmentRegistry(getLevel());
        if (registry == null || !tag.contains(TAG_ENCHANTMENTS)) return;
        ListTag list = tag.getList(TAG_ENCHANTMENTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag enchantment = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(enchantment.getString("id"));
            Enchantment value = id == null ? null : registry.get(id);
            if (value != null) getEnchantments().put(value, enchantment.getInt("lvl"));
        }
    }

    /** The level's enchantment registry; block entities load before they get a level, then the server's is used. */
    @Nullable
    static Registry<Enchantment> enchantmentRegistry(@Nullable Level level) {
        if (level != null) return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
    }
}
