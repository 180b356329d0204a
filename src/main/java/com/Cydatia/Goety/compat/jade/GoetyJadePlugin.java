/*
 * Registers four Jade providers for Owned and its subclasses, in the same order in both
 * registrations.
 */
package com.Cydatia.Goety.compat.jade;

import com.Cydatia.Goety.common.entities.neutral.Owned;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/** Goety's summons in Jade: owner, hostility, lifespan and mode, each with its own config entry. */
@WailaPlugin
public class GoetyJadePlugin implements IWailaPlugin {
    /**
     * The common registration adds each provider as an entity data provider, which supplies the
     * data its tooltip shows.
     */
    public void register(IWailaCommonRegistration registration) {
        registration.registerEntityDataProvider(SummonOwnerProvider.INSTANCE, Owned.class);
        registration.registerEntityDataProvider(HostileIndicatorProvider.INSTANCE, Owned.class);
        registration.registerEntityDataProvider(SummonLifespanProvider.INSTANCE, Owned.class);
        registration.registerEntityDataProvider(ServantModeProvider.INSTANCE, Owned.class);
    }

    /**
     * The client registration adds the same instances as tooltip components, drawing the data
     * their providers supply.
     */
    public void registerClient(IWailaClientRegistration registration) {
        registration.registerEntityComponent(SummonOwnerProvider.INSTANCE, Owned.class);
        registration.registerEntityComponent(HostileIndicatorProvider.INSTANCE, Owned.class);
        registration.registerEntityComponent(SummonLifespanProvider.INSTANCE, Owned.class);
        registration.registerEntityComponent(ServantModeProvider.INSTANCE, Owned.class);
    }
}
