package com.Cydatia.Goety.common.magic;

/**
 * The base strength of one cast, before the focus's enchantments are added.
 */
public class SpellStat {
    private final int potency;
    private final int duration;

    public SpellStat(int potency, int duration) {
        this.potency = potency;
        this.duration = duration;
    }

    public int getPotency() {
        return this.potency;
    }

    public int getDuration() {
        return this.duration;
    }
}
