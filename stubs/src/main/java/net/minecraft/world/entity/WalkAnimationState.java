// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState: limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void setSpeed(float speed) { this.speed = speed; }

    public void update(float targetSpeed, float lerp) {
        this.speedOld = this.speed;
        this.speed += (targetSpeed - this.speed) * lerp;
        this.position += this.speed;
    }
}
