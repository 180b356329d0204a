// Stand-in for Minecraft's Fluid: a fluid kind (empty, water, lava).
package net.minecraft.world.level.material;

public class Fluid {
   private final FluidState defaultState;
   private final FluidState source;

   public Fluid(boolean empty) {
      this.defaultState = new FluidState(this, 0, empty);
      this.source = empty ? defaultState : new FluidState(this, 8, false);
   }

   public FluidState defaultFluidState() { return defaultState; }
   public FluidState getSource(boolean falling) { return source; }
}
