/*
 * Concrete haunted armour servant: it adds nothing to the goals, Plinth handling and servant state
 * it inherits, only its own attribute values.
 */
package com.Cydatia.Goety.common.entities.ally;

import com.Cydatia.Goety.common.entities.neutral.AbstractHauntedArmor;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class HauntedArmorServant extends AbstractHauntedArmor {

    public HauntedArmorServant(EntityType<? extends HauntedArmorServant> type, Level level) {
        super(type, level);
    }

    /**
     * Builds on the standard mob attribute set, raising max health to 30, movement speed to 0.25
     * and attack damage to 4.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return createMobAttributes().add(Attributes.MAX_HEALTH, 30.0D).add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D);
    }
}
