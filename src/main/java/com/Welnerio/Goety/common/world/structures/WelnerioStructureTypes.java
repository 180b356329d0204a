/*
 * Registers, under the goety namespace, three structure types and one placement type, each tying
 * an id to a codec so structures and structure sets that name it can be decoded from data. The
 * holders can only be read after register has attached both deferred registers to the mod event
 * bus and registration has run.
 */
package com.Welnerio.Goety.common.world.structures;

import com.Welnerio.Goety.common.world.structures.crypt.CryptStructure;
import com.Welnerio.Goety.common.world.structures.crypt.CryptWingPlacement;
import com.Welnerio.Goety.common.world.structures.crypt.CryptWingStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Structure and placement types of the crypt, so its structures and structure sets can be read from data.
 */
public final class WelnerioStructureTypes {
    /**
     * Ids come out as goety:crypt, goety:crypt_wing and so on; crypt_wing appears in both
     * registers, which works because they are separate registries.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.STRUCTURE_TYPE, "goety");
    public static final DeferredRegister<StructurePlacementType<?>> PLACEMENT_TYPES = DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "goety");

    /**
     * The outer lambda is the supplier the register calls; the inner one is the StructureType
     * itself, which only returns the codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<CryptStructure>> CRYPT =
            STRUCTURE_TYPES.register("crypt", () -> () -> CryptStructure.CODEC);
    public static final DeferredHolder<StructureType<?>, StructureType<CryptWingStructure>> CRYPT_WING =
            STRUCTURE_TYPES.register("crypt_wing", () -> () -> CryptWingStructure.CODEC);
    public static final DeferredHolder<StructureType<?>, StructureType<WindShrineStructure>> WIND_SHRINE =
            STRUCTURE_TYPES.register("wind_shrine", () -> () -> WindShrineStructure.CODEC);
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<CryptWingPlacement>> CRYPT_WING_PLACEMENT =
            PLACEMENT_TYPES.register("crypt_wing", () -> () -> CryptWingPlacement.CODEC);

    private WelnerioStructureTypes() {
    }

    public static void register(IEventBus bus) {
        STRUCTURE_TYPES.register(bus);
        PLACEMENT_TYPES.register(bus);
    }
}
