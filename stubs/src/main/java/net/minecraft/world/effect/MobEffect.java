// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect: a kind of status effect; subclasses do the ticking work.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    @Nullable
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) { return true; }
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return false; }

    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public MobEffectCategory getCategory() { return this.category; }
    public int getColor() { return this.color; }

    public String getDescriptionId() {
        if (this.descriptionId == null) this.descriptionId = "effect." + this.getClass().getSimpleName().toLowerCase(java.util.Locale.ROOT);
        return this.descriptionId;
    }
}
