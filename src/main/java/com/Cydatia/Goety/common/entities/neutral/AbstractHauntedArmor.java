package com.Cydatia.Goety.common.entities.neutral;

import com.Cydatia.Goety.common.entities.ally.Summoned;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * An animated suit of armour serving its owner; like golems, it can rest on a Plinth.
 */
public abstract class AbstractHauntedArmor extends Summoned {

    protected AbstractHauntedArmor(EntityType<? extends AbstractHauntedArmor> type, Level level) {
        super(type, level);
    }
}
