// Stand-in for Jade's ITooltip: the lines of a tooltip, each optionally tagged with an id.
package snownee.jade.api;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface ITooltip {
   void add(Component component);

   void add(Component component, @Nullable ResourceLocation tag);

   boolean replace(ResourceLocation tag, Component component);
}
