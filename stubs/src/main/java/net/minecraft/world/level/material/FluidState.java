// Stand-in for Minecraft's FluidState: a fluid kind with its level (8 = source).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
   private final Fluid type;
   private final int amount;
   private final boolean empty;

   FluidState(Fluid type, int amount, boolean empty) {
      this.type = type;
      this.amount = amount;
      this.empty = empty;
   }

   public boolean isEmpty() { return empty; }

   public boolean isSource() {
      return !empty && amount == 8;
   }

   public float getOwnHeight() {
      return amount / 9.0F;
   }

   /**
    * Membership comes from the fixed Fluids.TAGS map, not from the fluid registry's tags.
    */
   public boolean is(TagKey<Fluid> tag) {
      return Fluids.TAGS.getOrDefault(tag, java.util.Set.of()).contains(type);
   }
}
