/*
 * Mixin accessor that reads a mob's target field directly; it is null when the mob has no target.
 */
package com.Welnerio.Goety.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobTargetAccessor {
    @Accessor("target")
    @Nullable
    LivingEntity goety$getGoalTarget();
}
