/*
 * Mixin accessor that reads the speed modifier a random-stroll goal was built with.
 */
package com.Welnerio.Goety.mixin;

import net.minecraft.world.entity.ai.goal.RandomStrollGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RandomStrollGoal.class)
public interface RandomStrollGoalAccessor {
    @Accessor("speedModifier")
    double goety$getSpeedModifier();
}
