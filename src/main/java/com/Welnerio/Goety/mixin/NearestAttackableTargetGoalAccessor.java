/*
 * Mixin accessor that reads which entity class a nearest-attackable-target goal was built to look
 * for.
 */
package com.Welnerio.Goety.mixin;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NearestAttackableTargetGoal.class)
public interface NearestAttackableTargetGoalAccessor {
    @Accessor("targetType")
    Class<?> goety$getTargetType();
}
