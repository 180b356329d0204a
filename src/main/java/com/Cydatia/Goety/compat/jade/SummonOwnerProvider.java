/*
 * Adds the owner's name to an owned summon's Jade tooltip. The server resolves the owner entity to
 * its display name, so the client only receives a string. An empty string means there is nothing
 * to show.
 */
package com.Cydatia.Goety.compat.jade;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.api.entities.IOwned;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows the name of a summon's owner.
 */
public enum SummonOwnerProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    private static final String OWNER = "Owner";

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // The empty string covers three cases: a missing key, an entity that is not IOwned, and a
        // getTrueOwner that returned null.
        String owner = accessor.getServerData().getString(OWNER);
        if (!owner.isEmpty()) {
            tooltip.add(Component.translatable("jade.owner", owner));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        // The key is written for every entity, with an empty value when there is no owner; the
        // tooltip side treats empty as no line.
        data.putString(OWNER, this.streamData(accessor));
    }

    /** The owner's name, or an empty string when the entity has no owner to show. */
    public String streamData(EntityAccessor accessor) {
        // getTrueOwner may give null, and that is handled the same way as a non-owned entity.
        LivingEntity owner = accessor.getEntity() instanceof IOwned owned ? owned.getTrueOwner() : null;
        return owner == null ? "" : owner.getName().getString();
    }

    @Override
    public ResourceLocation getUid() {
        return Goety.location("summon_owner");
    }
}
