/*
 * Registers the mod's entity types as deferred entries and supplies their attributes. register
 * attaches both the deferred register and the attribute listener to the mod bus. When the
 * attribute creation event fires, createAttributes pairs each living servant type with the
 * attribute builder from its class.
 */
package com.Cydatia.Goety.init;

import com.Cydatia.Goety.common.entities.SeatEntity;
import com.Cydatia.Goety.common.entities.ally.HauntedArmorServant;
import com.Welnerio.Goety.common.entities.ally.Cerberus;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entity types.
 */
public final class ModEntityType {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "goety");

    /**
     * The seat has zero width and a height of 0.5 and sits in the MISC category. It gets no
     * attributes below.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SeatEntity>> SEAT = ENTITY_TYPES.register("seat",
            () -> EntityType.Builder.<SeatEntity>of(SeatEntity::new, MobCategory.MISC).sized(0.0F, 0.5F).build("seat"));
    /**
     * The hitbox is 0.6 wide and 1.95 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<HauntedArmorServant>> HAUNTED_ARMOR_SERVANT = ENTITY_TYPES.register("haunted_armor_servant",
            () -> EntityType.Builder.of(HauntedArmorServant::new, MobCategory.MISC).sized(0.6F, 1.95F).build("haunted_armor_servant"));

    /**
     * The explicit type argument ties the builder to Cerberus. fireImmune stops fire damage to it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Cerberus>> CERBERUS = ENTITY_TYPES.register("cerberus",
            () -> EntityType.Builder.<Cerberus>of(Cerberus::new, MobCategory.MISC).sized(1.2F, 1.4F).fireImmune().build("cerberus"));

    private ModEntityType() {
    }

    /**
     * Both the registry and the listener must be attached here, because the types need their
     * attributes when the creation event fires.
     */
    public static void register(IEventBus bus) {
        ENTITY_TYPES.register(bus);
        bus.addListener(ModEntityType::createAttributes);
    }

    /**
     * get() can be called here because this event fires after the entity types are registered.
     */
    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(HAUNTED_ARMOR_SERVANT.get(), HauntedArmorServant.setCustomAttributes().build());
        // The attributes come from Cerberus.createAttributes: 60 health and 4 attack damage on top
        // of the mob defaults.
        event.put(CERBERUS.get(), Cerberus.createAttributes().build());
    }
}
