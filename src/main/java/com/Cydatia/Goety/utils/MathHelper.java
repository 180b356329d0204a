package com.Cydatia.Goety.utils;

/**
 * Small maths helpers.
 */
public final class MathHelper {
    private MathHelper() {
    }

    /** Game ticks in {@code seconds} seconds, at 20 ticks per second. */
    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }
}
