package com.Welnerio.Goety.common.entities.ally;

import com.Cydatia.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The Cerberus, a three-headed servant hound that breathes fire.
 */
public class Cerberus extends Summoned {
    private boolean breathing;

    public Cerberus(EntityType<? extends Cerberus> type, Level level) {
        super(type, level);
    }

    /** Whether it is breathing fire right now. */
    public boolean isBreathing() {
        return this.breathing;
    }

    public void setBreathing(boolean breathing) {
        this.breathing = breathing;
    }
}
