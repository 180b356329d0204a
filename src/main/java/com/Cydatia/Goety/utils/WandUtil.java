package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Cydatia.Goety.common.items.magic.DarkWand;
import com.Cydatia.Goety.common.items.magic.MagicFocus;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Reads the focus a caster is casting with.
 */
public final class WandUtil {
    private WandUtil() {
    }

    /** The focus in (or held by the wand in) the caster's main hand, else its off hand, else an empty stack. */
    public static ItemStack findFocus(LivingEntity caster) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = caster.getItemInHand(hand);
            if (stack.getItem() instanceof DarkWand) {
                stack = DarkWand.getFocus(stack, caster.level().registryAccess());
            }
            if (stack.getItem() instanceof MagicFocus) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    public static boolean enchantedFocus(LivingEntity caster) {
        return findFocus(caster).isEnchanted();
    }

    /** The level of {@code enchantment} on the caster's focus, 0 without one. */
    public static int getLevels(ResourceKey<Enchantment> enchantment, LivingEntity caster) {
        ItemStack focus = findFocus(caster);
        return focus.isEmpty() ? 0 : caster.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(enchantment)
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, focus)).orElse(0);
    }

    public static int getPotencyLevel(LivingEntity caster) {
        return getLevels(ModEnchantments.POTENCY, caster);
    }
}
