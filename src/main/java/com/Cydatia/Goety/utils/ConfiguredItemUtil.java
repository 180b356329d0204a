/*
 * Reads a positive integer from an integer config value, returning the given fallback when the
 * value is zero or negative, or when reading it throws IllegalStateException.
 */
package com.Cydatia.Goety.utils;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfiguredItemUtil {
    public static int durability(ModConfigSpec.ConfigValue<Integer> value, int fallback) {
        return positive(value, fallback);
    }

    public static int positive(ModConfigSpec.ConfigValue<Integer> value, int fallback) {
        try {
            int configured = value.get();
            // For example, a configured 0 or -5 yields the fallback, while 250 yields 250.
            return configured > 0 ? configured : fallback;
        } catch (IllegalStateException ignored) {
            return fallback;
        }
    }
}
