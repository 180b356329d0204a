// Stand-in for Jade's common and client registrations (snownee.jade.impl): loads @WailaPlugin classes, keeps
// their providers by target class, and runs them: server data for an entity, then its tooltip.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.config.PluginConfig;

public class WailaRegistration implements IWailaCommonRegistration, IWailaClientRegistration {
   private static final Logger LOGGER = LogUtils.getLogger();
   private final List<Entry<IServerDataProvider<EntityAccessor>>> dataProviders = new ArrayList<>();
   private final List<Entry<IEntityComponentProvider>> componentProviders = new ArrayList<>();
   private final PluginConfig config = new PluginConfig();

   /**
    * The caller supplies the candidates, and no required-mod check is made, unlike Jade, which
    * scans for annotated classes and skips a plugin whose named mod is absent.
    */
   public void loadPlugins(Iterable<Class<?>> candidates, boolean client) {
      for (Class<?> type : candidates) {
         if (!type.isAnnotationPresent(WailaPlugin.class) || !IWailaPlugin.class.isAssignableFrom(type)) {
            continue;
         }
         try {
            IWailaPlugin plugin = (IWailaPlugin) type.getDeclaredConstructor().newInstance();
            plugin.register(this);
            if (client) {
               plugin.registerClient(this);
            }
            LOGGER.info("Jade plugin {} loaded", type.getName());
         } catch (ReflectiveOperationException e) {
            LOGGER.error("Jade plugin {} could not be created", type.getName(), e);
         }
      }
   }

   @Override
   public void registerEntityDataProvider(IServerDataProvider<EntityAccessor> provider, Class<? extends Entity> entityClass) {
      dataProviders.add(new Entry<>(provider, entityClass));
   }

   @Override
   public void registerEntityComponent(IEntityComponentProvider provider, Class<? extends Entity> entityClass) {
      componentProviders.add(new Entry<>(provider, entityClass));
      config.addConfig(provider.getUid(), provider.enabledByDefault());
   }


   public CompoundTag serverData(EntityAccessor accessor) {
      CompoundTag data = new CompoundTag();
      for (Entry<IServerDataProvider<EntityAccessor>> entry : sorted(dataProviders, accessor.getEntity())) {
         if (entry.provider().shouldRequestData(accessor)) {
            entry.provider().appendServerData(data, accessor);
         }
      }
      return data;
   }

   public Tooltip tooltip(EntityAccessor accessor) {
      Tooltip tooltip = new Tooltip();
      for (Entry<IEntityComponentProvider> entry : sorted(componentProviders, accessor.getEntity())) {
         if (entry.provider().isRequired() || config.get(entry.provider().getUid())) {
            entry.provider().appendTooltip(tooltip, accessor, config);
         }
      }
      return tooltip;
   }

   private static <P extends snownee.jade.api.IJadeProvider> List<Entry<P>> sorted(List<Entry<P>> entries, Entity entity) {
      return entries.stream().filter(e -> e.target().isInstance(entity))
            .sorted(Comparator.comparingInt(e -> e.provider().getDefaultPriority())).toList();
   }

   private record Entry<P>(P provider, Class<? extends Entity> target) {
   }
}
