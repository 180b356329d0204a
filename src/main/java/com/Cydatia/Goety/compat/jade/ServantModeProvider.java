/*
 * Adds a Jade tooltip line naming an owned servant's current mode. The server side writes one mode
 * word into the synced tag. The client side turns that word into a translation key. Servants
 * without an owner, and entities that are not IServant, get no key, so no line appears for them.
 */
package com.Cydatia.Goety.compat.jade;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.api.entities.ally.IServant;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

/**
 * Shows whether an owned servant wanders, stays or follows.
 */
public enum ServantModeProvider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
    INSTANCE;

    private static final String MODE = "GoetyServantMode";

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
        // getString gives an empty string when the key is missing, which is the "show nothing"
        // case.
        String mode = accessor.getServerData().getString(MODE);
        if (!mode.isEmpty()) {
            // The mode word becomes the key's suffix, so "staying" looks up
            // "jade.goety.servant_mode.staying".
            tooltip.add(Component.translatable("jade.goety.servant_mode." + mode));
        }
    }

    @Override
    public void appendServerData(CompoundTag data, EntityAccessor accessor) {
        if (accessor.getEntity() instanceof IServant servant && servant.getOwnerId() != null) {
            // Staying is tested first, so a servant that reports both staying and wandering shows
            // as staying. A servant that reports neither shows as following.
            data.putString(MODE, servant.isStaying() ? "staying" : servant.isWandering() ? "wandering" : "following");
        }
    }

    @Override
    public ResourceLocation getUid() {
        return Goety.location("servant_mode");
    }
}
