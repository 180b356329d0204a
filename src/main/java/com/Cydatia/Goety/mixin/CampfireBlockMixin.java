/*
 * Replaces the contact damage of a lit soul campfire with a one-second Soul Burn effect. It hooks
 * the head of CampfireBlock.entityInside and cancels the rest of that method only when the effect
 * is applied. Other campfires, unlit ones, non-living entities and a disabled config all fall
 * through to the normal campfire behaviour.
 */
package com.Cydatia.Goety.mixin;

import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.utils.MathHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireBlock.class)
public abstract class CampfireBlockMixin {

    /**
     * Lit soul campfires apply Soul Burn instead of the usual campfire damage.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void entityInside(BlockState pState, Level pLevel, BlockPos pPos, Entity pEntity, CallbackInfo ci){
        // All five conditions must hold. The immunity check runs only on a server level, so on the
        // client any living entity passes that test. An entity that enchantments make immune to
        // campfire damage keeps the vanilla path.
        if (pState.is(Blocks.SOUL_CAMPFIRE)
                && pEntity instanceof LivingEntity
                && pState.getValue(CampfireBlock.LIT)
                && (!(pLevel instanceof ServerLevel) || !EnchantmentHelper.isImmuneToDamage((ServerLevel)pLevel, (LivingEntity)pEntity, pLevel.damageSources().campfire()))
                && MainConfig.SoulFireBurn.get()){
            ((LivingEntity)pEntity).addEffect(new MobEffectInstance(GoetyEffects.SOUL_BURN, MathHelper.secondsToTicks(1), 0));
            // Cancelling skips vanilla's campfire damage, so Soul Burn takes its place instead of
            // adding to it.
            ci.cancel();
        }
    }

}
