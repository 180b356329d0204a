// Stand-in for Minecraft's Raid: a raid on a village, active until stopped.
package net.minecraft.world.entity.raid;

public class Raid {
   private boolean stopped;

   public boolean isActive() { return !this.stopped; }
}
