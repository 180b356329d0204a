// Stand-in for Jade's snownee.jade.api.config.IPluginConfig: the on/off switches of providers, by id.
package snownee.jade.api.config;

import net.minecraft.resources.ResourceLocation;

public interface IPluginConfig {
    boolean get(ResourceLocation key);
}
