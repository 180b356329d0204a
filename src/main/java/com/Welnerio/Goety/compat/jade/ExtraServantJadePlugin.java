/*
 * Adds Jade tooltip lines for extra servants by reusing Goety's existing summon providers. On the
 * server, appendServerData writes the owner name under one key and lets the hostile-indicator,
 * lifespan and servant-mode providers add their own data. On the client, appendTooltip reads that
 * data back and hands off to the same providers, each gated by its own config toggle. Both halves
 * are registered for every Mob but return at once unless the entity is an ExtraServant, so the key
 * written and the key read must stay the same.
 */
package com.Welnerio.Goety.compat.jade;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.compat.jade.HostileIndicatorProvider;
import com.Cydatia.Goety.compat.jade.ServantModeProvider;
import com.Cydatia.Goety.compat.jade.SummonLifespanProvider;
import com.Cydatia.Goety.compat.jade.SummonOwnerProvider;
import com.Welnerio.Goety.common.entities.extra.ExtraServant;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

@WailaPlugin
public class ExtraServantJadePlugin implements IWailaPlugin {
   public void register(IWailaCommonRegistration registration) {
      registration.registerEntityDataProvider(Provider.INSTANCE, Mob.class);
   }

   public void registerClient(IWailaClientRegistration registration) {
      registration.registerEntityComponent(Provider.INSTANCE, Mob.class);
   }

   public enum Provider implements IEntityComponentProvider, IServerDataProvider<EntityAccessor> {
      INSTANCE;

      private static final String OWNER = "ExtraServantOwner";

      public void appendTooltip(ITooltip tooltip, EntityAccessor accessor, IPluginConfig config) {
         if (!(accessor.getEntity() instanceof ExtraServant)) return;
         // A missing key reads as an empty string, which the check below treats as no owner.
         String owner = accessor.getServerData().getString(OWNER);
         if (!owner.isEmpty() && config.get(SummonOwnerProvider.INSTANCE.getUid())) {
            Component ownerTip = Component.translatable("jade.owner", owner);
            // If an owner line already sits under the vanilla animal-owner id, it is swapped for
            // this one so only one owner line shows; the line is added under that id only when
            // none existed.
            if (!tooltip.replace(JadeIds.MC_ANIMAL_OWNER, ownerTip)) {
               tooltip.add(ownerTip, JadeIds.MC_ANIMAL_OWNER);
            }
         }
         // Each delegated provider is gated on its own uid, so turning it off in Jade's config
         // hides its line here too.
         if (config.get(HostileIndicatorProvider.INSTANCE.getUid())) {
            HostileIndicatorProvider.INSTANCE.appendTooltip(tooltip, accessor, config);
         }
         if (config.get(SummonLifespanProvider.INSTANCE.getUid())) {
            SummonLifespanProvider.INSTANCE.appendTooltip(tooltip, accessor, config);
         }
         if (config.get(ServantModeProvider.INSTANCE.getUid())) {
            ServantModeProvider.INSTANCE.appendTooltip(tooltip, accessor, config);
         }
      }

      /**
       * Server side; it must write every key that appendTooltip and the delegated providers read
       * on the client.
       */
      public void appendServerData(CompoundTag data, EntityAccessor accessor) {
         if (!(accessor.getEntity() instanceof ExtraServant)) return;
         data.putString(OWNER, SummonOwnerProvider.INSTANCE.streamData(accessor));
         HostileIndicatorProvider.INSTANCE.appendServerData(data, accessor);
         SummonLifespanProvider.INSTANCE.appendServerData(data, accessor);
         ServantModeProvider.INSTANCE.appendServerData(data, accessor);
      }

      /**
       * Jade identifies this provider by this uid, built through Goety.location from
       * extra_servant.
       */
      public ResourceLocation getUid() {
         return Goety.location("extra_servant");
      }
   }
}
