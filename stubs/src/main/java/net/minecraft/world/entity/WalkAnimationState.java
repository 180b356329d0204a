// Stand-in for Minecraft's WalkAnimationState: limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
   private float speed;
   private float position;

   public void setSpeed(float speed) { this.speed = speed; }

   public void update(float targetSpeed, float lerp) {
      this.speed += (targetSpeed - this.speed) * lerp;
      this.position += this.speed;
   }
}
