package com.Cydatia.Goety.common.items.magic;

import com.Cydatia.Goety.common.magic.SummonSpell;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * A focus: the item that carries a spell into a wand.
 */
public class MagicFocus extends Item {
    private final SummonSpell spell;

    public MagicFocus(SummonSpell spell) {
        super(new Item.Properties().stacksTo(1));
        this.spell = spell;
    }

    public SummonSpell getSpell() {
        return this.spell;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        this.addInformationAfterShift(tooltip);
    }

    /** Adds the lines the tooltip shows while shift is held; the base focus adds none. */
    public void addInformationAfterShift(List<Component> components) {
    }
}
