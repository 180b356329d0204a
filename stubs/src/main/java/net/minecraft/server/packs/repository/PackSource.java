// Stand-in for Minecraft's PackSource: where a pack comes from, how its
// name is shown, and whether it is enabled by itself.
package net.minecraft.server.packs.repository;

import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public interface PackSource {
   PackSource BUILT_IN = create(decorateWithSource("pack.source.builtin"), true);

   static PackSource create(UnaryOperator<Component> decorator, boolean addAutomatically) {
      return new PackSource() {
      };
   }

   private static UnaryOperator<Component> decorateWithSource(String key) {
      Component source = Component.translatable(key);
      return name -> Component.translatable("pack.nameAndSource", name, source);
   }
}
