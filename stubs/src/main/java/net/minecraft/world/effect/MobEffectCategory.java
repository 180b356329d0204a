// Stand-in for Minecraft's MobEffectCategory: the kind of an effect (the one in use).
package net.minecraft.world.effect;

public enum MobEffectCategory {
   HARMFUL
}
