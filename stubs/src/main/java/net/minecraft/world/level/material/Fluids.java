// Stand-in for Minecraft's Fluids: the vanilla fluids, plus the vanilla fluid-tag contents.
package net.minecraft.world.level.material;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class Fluids {
   public static final Fluid EMPTY = new Fluid(true);
   public static final Fluid WATER = new Fluid(false);
   public static final Fluid LAVA = new Fluid(false);
   public static final Map<TagKey<Fluid>, Set<Fluid>> TAGS = new java.util.HashMap<>(Map.of(
         FluidTags.WATER, Set.of(WATER), FluidTags.LAVA, Set.of(LAVA)));
}
