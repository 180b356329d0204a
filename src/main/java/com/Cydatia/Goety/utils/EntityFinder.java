package com.Cydatia.Goety.utils;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Finds entities by id.
 */
public final class EntityFinder {
    private EntityFinder() {
    }

    /** The living entity with this UUID in any level of the server, this level first; null on the client or when none. */
    @Nullable
    public static LivingEntity getLivingEntityByUuiD(Level level, @Nullable UUID uuid) {
        if (uuid == null || !(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.getEntity(uuid);
        if (entity == null) {
            for (ServerLevel other : serverLevel.getServer().getAllLevels()) {
                if (other != serverLevel && (entity = other.getEntity(uuid)) != null) {
                    break;
                }
            }
        }
        return entity instanceof LivingEntity living ? living : null;
    }
}
