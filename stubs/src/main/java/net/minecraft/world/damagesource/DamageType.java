// Stand-in for Minecraft's DamageType: a kind of damage (message id, hunger cost).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
