/*
 * Defines the Cerberus, a summoned servant. Its only goal is to fight back against whatever hurts
 * it. On each server AI step, it checks whether its target is close and visible and switches
 * fire-breathing on or off. While breathing, it plays the flame effect and hurts the target on a
 * fixed tick rhythm. The breathing flag reaches clients through entity event bytes.
 */
package com.Welnerio.Goety.common.entities.ally;

import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.utils.FlamethrowerVFX;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/**
 * The Cerberus, a three-headed servant hound that breathes fire.
 */
public class Cerberus extends Summoned {
    /**
     * breathing is mirrored to clients via events 100 and 101. breathTicks counts the ticks of the
     * current breath and is used only on the server.
     */
    private boolean breathing;
    private int breathTicks;

    public Cerberus(EntityType<? extends Cerberus> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Health and attack damage are added on top of the standard mob attributes.
        return Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 60.0D).add(Attributes.ATTACK_DAMAGE, 4.0D);
    }

    @Override
    protected void registerGoals() {
        // No movement or attack goals are added here; targets come only from retaliation.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** Whether it is breathing fire right now. */
    public boolean isBreathing() {
        return this.breathing;
    }

    public void setBreathing(boolean breathing) {
        this.breathing = breathing;
        // The flag is set locally first, then broadcast as 100 for on and 101 for off, so clients
        // stay in step.
        this.level().broadcastEntityEvent(this, (byte) (breathing ? 100 : 101));
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Other ids go to super so that standard entity events still work.
        if (id == 100 || id == 101) this.breathing = id == 100;
        else super.handleEntityEvent(id);
    }

    /** Breathes fire at its target while in reach and sight, hurting it every half second. */
    @Override
    protected void customServerAiStep() {
        LivingEntity target = this.getTarget();
        // A squared distance under 25 means the target is within 5 blocks.
        boolean breathe = target != null && target.isAlive() && this.distanceToSqr(target) < 25.0D && this.hasLineOfSight(target);
        // The counter resets on each switch, so every new breath starts counting from 0.
        if (breathe != this.breathing) {
            this.setBreathing(breathe);
            this.breathTicks = 0;
        }
        if (breathe) {
            this.lookAt(target, 30.0F, 30.0F);
            // The current breath tick is passed to the flame effect.
            FlamethrowerVFX.flamethrower(this, this.breathTicks);
            // The post-increment compares the old value, so hits land on ticks 0, 10, 20 and so
            // on. That is at once when the breath starts, then every half second.
            if (this.breathTicks++ % 10 == 0) this.doHurtTarget(target);
        }
    }
}
