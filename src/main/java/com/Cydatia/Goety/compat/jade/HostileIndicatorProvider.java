/*
 * Feeds Jade's entity tooltip with a red hostility line for owned creatures. On the server,
 * appendServerData adds a boolean to the tag sent to the client, but only for IOwned entities that
 * have an owner id. On the client, appendTooltip reads that tag and adds the line. The single enum
 * constant serves as both the server-data and the tooltip provider, and getUid gives them one
 * shared id.
 */
package com.Cydatia.Goety.compat.jade;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Marks owned creatures that are hostile.
 */
public enum HostileIndicatorProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    private static final String HOSTILE = "GoetyHostile";

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // getBoolean gives false when the key is absent, so unowned entities and non-IOwned
        // entities show nothing.
        if (accessor.getServerData().getBoolean(HOSTILE)) {
            tooltip.add(Component.translatable("jade.goety.hostile").withStyle(ChatFormatting.RED));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        // Entities that fail this test get no key at all, rather than a false one.
        if (accessor.getEntity() instanceof IOwned owned && owned.getOwnerId() != null) {
            data.putBoolean(HOSTILE, owned.isHostile());
        }
    }

    @Override
    public ResourceLocation getUid() {
        // The same id covers both halves of the provider.
        return Goety.location("hostile_indicator");
    }
}
