/*
 * Builds the common config spec once, in a static initializer. It holds one boolean option, true
 * by default, inside an "effects" section. Read the option through SoulFireBurn.
 */
package com.Cydatia.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The mod's common options.
 */
public final class MainConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue SoulFireBurn;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // push and pop wrap the option in its section, and pop must come before build.
        builder.push("effects");
        SoulFireBurn = builder.comment("Lit soul campfires give Soul Burn instead of the usual campfire damage.")
                .define("soulFireBurn", true);
        builder.pop();
        SPEC = builder.build();
    }

    private MainConfig() {
    }
}
