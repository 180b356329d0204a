/*
 * Stores a focus stack in the wand's custom data under Focus and casts that focus's summon spell.
 * Use either swaps foci with the off hand or, if no cooldown blocks it, starts the cast.
 * finishUsingItem, reached after the cast duration or at once when it is 0, runs the spell on the
 * server and records when the focus's cooldown ends in the caster's persistent data.
 */
package com.Cydatia.Goety.common.items.magic;

import com.Cydatia.Goety.common.magic.SpellStat;
import com.Cydatia.Goety.common.magic.SummonSpell;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one focus. Used with a focus in the off hand, it takes that focus (giving back its own); otherwise it
 * casts the focus's spell after the cast duration, then the focus cools down.
 */
public class DarkWand extends Item {
    /** Persistent-data key prefix of the game time until which a focus cools down. */
    private static final String COOLDOWN = "goety_cooldown.";

    public DarkWand() {
        super(new Item.Properties().stacksTo(1));
    }

    public static ItemStack getFocus(ItemStack wand, HolderLookup.Provider registries) {
        // A wand without custom data or a Focus entry yields an empty stack, which focus() then
        // treats as no focus.
        return ItemStack.parseOptional(registries, wand.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getCompound("Focus"));
    }

    @Nullable
    private static MagicFocus focus(ItemStack wand, Level level) {
        return getFocus(wand, level.registryAccess()).getItem() instanceof MagicFocus focus ? focus : null;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack wand = player.getItemInHand(hand);
        ItemStack held = player.getOffhandItem();
        // Swapping needs the wand in the main hand; the old focus is read before the new one is
        // written, otherwise the off hand would get the new focus back.
        if (hand == InteractionHand.MAIN_HAND && held.getItem() instanceof MagicFocus) {
            player.setItemInHand(InteractionHand.OFF_HAND, getFocus(wand, level.registryAccess()));
            CustomData.update(DataComponents.CUSTOM_DATA, wand, tag -> tag.put("Focus", held.save(level.registryAccess())));
            return InteractionResultHolder.success(wand);
        }
        MagicFocus focus = focus(wand, level);
        // Two gates, both game-time ends: this focus's own cooldown, keyed by its description id,
        // and the summon-down time shared by summon spells. A missing entry reads as 0, so a first
        // cast passes. Example: a cooldown ending at 1200 blocks a cast at game time 1100.
        if (focus == null || player.getPersistentData().getLong(COOLDOWN + focus.getDescriptionId()) > level.getGameTime()
                || player.getPersistentData().getLong(SummonSpell.TAG_SUMMON_DOWN) > level.getGameTime()) {
            return InteractionResultHolder.fail(wand);
        }
        // A positive cast duration makes the game call finishUsingItem once the use runs out;
        // otherwise the cast happens now.
        if (this.getUseDuration(wand, player) > 0) {
            player.startUsingItem(hand);
        } else {
            this.finishUsingItem(wand, level, player);
        }
        return InteractionResultHolder.consume(wand);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        MagicFocus focus = focus(stack, entity.level());
        // No focus means no channelling, so use finishes at once.
        return focus == null ? 0 : focus.getSpell().defaultCastDuration();
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity caster) {
        MagicFocus focus = focus(stack, level);
        // Only the server casts; potency 0 and duration 1 are the base stats the spell starts
        // from. Example: a cooldown of 100 cast at game time 500 blocks this focus until 600.
        if (level instanceof ServerLevel serverLevel && focus != null) {
            focus.getSpell().SpellResult(serverLevel, caster, stack, new SpellStat(0, 1));
            caster.getPersistentData().putLong(COOLDOWN + focus.getDescriptionId(), level.getGameTime() + focus.getSpell().defaultSpellCooldown());
        }
        return stack;
    }
}
