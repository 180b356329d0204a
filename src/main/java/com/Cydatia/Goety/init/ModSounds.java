/*
 * Registers the mod's sound events through one helper. The helper gives each event's registry name
 * and its sound id the same path under the mod's namespace.
 */
package com.Cydatia.Goety.init;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sound events.
 */
public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, "goety");

    /**
     * Each holder is bound only once register has attached SOUND_EVENTS to the bus.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_BREATH = sound("fire_breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> PREPARE_SUMMON = sound("prepare_summon");
    public static final DeferredHolder<SoundEvent, SoundEvent> SUMMON_SPELL = sound("summon_spell");

    private ModSounds() {
    }

    private static DeferredHolder<SoundEvent, SoundEvent> sound(String name) {
        // A variable-range event's hearing range scales with the volume it is played at.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(Goety.location(name)));
    }

    /**
     * Must be given the mod event bus before registration, or these holders never resolve.
     */
    public static void register(IEventBus bus) {
        SOUND_EVENTS.register(bus);
    }
}
