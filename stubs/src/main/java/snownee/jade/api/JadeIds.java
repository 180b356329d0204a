// Stand-in for Jade's JadeIds: ids of Jade's built-in providers and lines.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public final class JadeIds {
   public static final ResourceLocation MC_ANIMAL_OWNER = ResourceLocation.withDefaultNamespace("animal_owner");
}
