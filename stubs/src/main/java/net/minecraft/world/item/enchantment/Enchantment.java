// Stand-in for Minecraft's Enchantment: a data-driven enchantment (here: its name,
// top level and the damage types it makes the wearer immune to).
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public record Enchantment(Component description, int maxLevel, Set<ResourceKey<DamageType>> immuneTo) {
}
