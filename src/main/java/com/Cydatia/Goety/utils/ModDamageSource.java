package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.Goety;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

/**
 * The mod's damage types (data-driven) and the sources made from them.
 */
public final class ModDamageSource {
    /** A servant dismissed by its owner. */
    public static final ResourceKey<DamageType> DISMISSED = ResourceKey.create(Registries.DAMAGE_TYPE, Goety.location("dismissed"));

    private ModDamageSource() {
    }

    /** A source of the given type; the generic source when the type is not registered. */
    public static DamageSource getDamageSource(Level level, ResourceKey<DamageType> key) {
        return level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(key)
                .map(DamageSource::new)
                .orElseGet(() -> level.damageSources().generic());
    }
}
