/*
 * Builds a NeoForge config spec with two boolean worldgen options, each in its own section, and
 * offers static accessors that report whether the classic Wind Shrine or the classic Crypt is
 * selected. Both accessors answer false until the spec is loaded, which matches the default.
 */
package com.Welnerio.Goety.common.world;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Worldgen options. Read at generation time; they only affect chunks generated after the change.
 */
public final class WelnerioWorldConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue CLASSIC_WIND_SHRINE;
    public static final ModConfigSpec.BooleanValue CLASSIC_CRYPT;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Each push must be matched by a pop before the next section, so the key's full path
        // becomes wind_shrine.classicWindShrine.
        builder.push("wind_shrine");
        CLASSIC_WIND_SHRINE = builder.comment(
                        "Generate the classic Wind Shrine: the plain jigsaw structure placed on the existing terrain,",
                        "with no mountain, no terrain shaping around it, no wings and no Windswept Peaks biome.",
                        "Takes effect for chunks generated after the change; existing shrines are left as they are."
                )
                .define("classicWindShrine", false);
        builder.pop();
        builder.push("crypt");
        CLASSIC_CRYPT = builder.comment(
                        "Generate the classic Crypt: the previous single jigsaw dungeon with its old rooms, instead of the layered crypt",
                        "with its entrance tower, Libraries, wings, boss chamber and Vault.",
                        "Takes effect for chunks generated after the change; existing crypts are left as they are."
                )
                .define("classicCrypt", false);
        builder.pop();
        // The spec is built only after both values are defined, because it covers just the entries
        // defined before build.
        SPEC = builder.build();
    }

    /**
     * Checking isLoaded first makes a call made before the config file loads answer false.
     */
    public static boolean classicWindShrine() {
        return SPEC.isLoaded() && CLASSIC_WIND_SHRINE.get();
    }

    public static boolean classicCrypt() {
        return SPEC.isLoaded() && CLASSIC_CRYPT.get();
    }

    private WelnerioWorldConfig() {
    }
}
