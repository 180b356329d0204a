/*
 * Haunted armour fights in melee, strikes back at whatever hurts it and returns to a Plinth
 * through the Plinth hooks. Each client tick mirrors the Plinth frozen state on the entity, and
 * every hit that lands reports a disturbance to the hooks.
 */
package com.Cydatia.Goety.common.entities.neutral;

import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;
import com.Welnerio.Goety.common.entities.ai.PlinthReturnGoal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/**
 * An animated suit of armour serving its owner; like golems, it can rest on a Plinth.
 */
public abstract class AbstractHauntedArmor extends Summoned {

    protected AbstractHauntedArmor(EntityType<? extends AbstractHauntedArmor> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win, so melee at 2 is preferred over the Plinth return at 3 when the two
        // compete.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(3, new PlinthReturnGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    @Override
    public void tick() {
        super.tick();
        // Only the client applies the frozen or thawed state; the server returns after the normal
        // tick.
        if (!this.level().isClientSide) return;
        if (PlinthHooks.isFrozen(this)) PlinthHooks.freezeClient(this);
        else PlinthHooks.thawClient(this);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Only a hit that hurt actually applied calls onDisturbed; damage that was ignored or
        // blocked does not.
        if (hurt) PlinthHooks.onDisturbed(this);
        return hurt;
    }
}
