/*
 * Binds a waystone to a block position and dimension by clicking a block, and reads the binding
 * back for other code. The binding lives in the stack's custom data as a packed block position
 * plus the dimension's resource location string, written by setPosition and read by getPosition.
 * Using the stone on a living entity hands off to the Plinth hooks instead.
 */
package com.Cydatia.Goety.common.items;

import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;

import org.jetbrains.annotations.Nullable;

/**
 * A stone bound to one position in one dimension, kept in the stack's custom data.
 */
public class WaystoneItem extends Item {
    /**
     * Holds the block position packed into a long by BlockPos.asLong.
     */
    private static final String TAG_POS = "WaystonePos";
    private static final String TAG_DIM = "WaystoneDim";

    public WaystoneItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Each use on a block overwrites the earlier binding with the clicked block in the current
        // dimension, on client and server alike.
        setPosition(context.getItemInHand(), GlobalPos.of(context.getLevel().dimension(), context.getClickedPos()));
        // Gives SUCCESS on the client and CONSUME on the server.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return PlinthHooks.tryBindToPlinth(stack, player, target);
    }

    /** The position the stone is bound to, or null when unbound. */
    @Nullable
    public static GlobalPos getPosition(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag tag = data.copyTag();
        ResourceLocation dimension = ResourceLocation.tryParse(tag.getString(TAG_DIM));
        // Both keys must be usable: a missing position or a dimension string that does not parse
        // gives null rather than a partial result.
        if (!tag.contains(TAG_POS) || dimension == null) return null;
        return GlobalPos.of(ResourceKey.create(Registries.DIMENSION, dimension), BlockPos.of(tag.getLong(TAG_POS)));
    }

    /** Binds the stone to {@code pos}. */
    public static void setPosition(ItemStack stack, GlobalPos pos) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // update merges into the existing custom data, so other keys on the stack are kept.
            tag.putLong(TAG_POS, pos.pos().asLong());
            tag.putString(TAG_DIM, pos.dimension().location().toString());
        });
    }
}
