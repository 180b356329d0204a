// Stand-in for Jade's Tooltip: the tooltip lines, kept as components a run can read.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.ITooltip;

public class Tooltip implements ITooltip {
   /**
    * Each line holds one plain component and one tag, while Jade's tooltip holds lines of
    * elements.
    */
   private final List<Line> lines = new ArrayList<>();

   @Override
   public void add(Component component) {
      add(component, null);
   }

   @Override
   public void add(Component component, @Nullable ResourceLocation tag) {
      lines.add(new Line(component, tag));
   }

   @Override
   public boolean replace(ResourceLocation tag, Component component) {
      int first = -1;
      for (int i = lines.size() - 1; i >= 0; i--) {
         if (tag.equals(lines.get(i).tag())) {
            lines.remove(i);
            first = i;
         }
      }
      if (first >= 0) {
         lines.add(first, new Line(component, tag));
      }
      return first >= 0;
   }

   public List<Line> lines() {
      return List.copyOf(lines);
   }

   public record Line(Component component, @Nullable ResourceLocation tag) {
   }
}
