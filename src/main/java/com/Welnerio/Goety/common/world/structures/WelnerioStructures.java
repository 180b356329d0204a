/*
 * Declares the registry keys of the crypt's structures, each made under the mod's namespace
 * through Goety.location. The boss and vault keys are exposed as fields and also open the
 * CRYPT_WINGS list.
 */
package com.Welnerio.Goety.common.world.structures;

import com.Cydatia.Goety.Goety;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Structure keys of the crypt's wings.
 */
public class WelnerioStructures {

    public static final ResourceKey<Structure> CRYPT_BOSS =
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_boss"));
    public static final ResourceKey<Structure> CRYPT_VAULT =
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_vault"));

    /**
     * Holds eight keys in the order boss, vault, then wings a to f. List.of makes the list
     * unmodifiable and rejects null elements.
     */
    public static final List<ResourceKey<Structure>> CRYPT_WINGS = List.of(
            CRYPT_BOSS,
            CRYPT_VAULT,
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_a")),
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_b")),
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_c")),
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_d")),
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_e")),
            ResourceKey.create(Registries.STRUCTURE, Goety.location("crypt_wing_f"))
    );

}
