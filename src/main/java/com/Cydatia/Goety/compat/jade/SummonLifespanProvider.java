/*
 * Adds a Jade tooltip line giving the seconds left to an owned summon with a limited life. The
 * server sends the raw tick count, and only for summons where hasLifespan is true. The client
 * clamps it and converts it to whole seconds for display.
 */
package com.Cydatia.Goety.compat.jade;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows how many seconds a summon with a limited life has left.
 */
public enum SummonLifespanProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    private static final String LIFESPAN = "GoetyLifespan";

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // The contains test is needed because getInt would give 0 for a missing key, which would
        // show "0 seconds" on every entity.
        if (accessor.getServerData().contains(LIFESPAN)) {
            // Negative counts clamp to 0, and integer division by 20 ticks truncates. For example,
            // 59 ticks gives 2 and -5 gives 0.
            int seconds = Math.max(0, accessor.getServerData().getInt(LIFESPAN)) / 20;
            tooltip.add(Component.translatable("jade.goety.lifespan", seconds));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        if (accessor.getEntity() instanceof IOwned owned && owned.hasLifespan()) {
            // Ticks are sent unconverted; the seconds are worked out only on the client.
            data.putInt(LIFESPAN, owned.getLifespan());
        }
    }

    @Override
    public ResourceLocation getUid() {
        return Goety.location("summon_lifespan");
    }
}
