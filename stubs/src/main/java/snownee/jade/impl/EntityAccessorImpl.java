// Stand-in for Jade's snownee.jade.impl.EntityAccessorImpl: a looked-at entity with its server data.
package snownee.jade.impl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

import snownee.jade.api.EntityAccessor;

public class EntityAccessorImpl implements EntityAccessor {
    private final Level level;
    private final Player player;
    private final Entity entity;
    private final CompoundTag serverData;
    private final boolean serverConnected;
    private final boolean showDetails;

    public EntityAccessorImpl(Level level, Player player, Entity entity, CompoundTag serverData, boolean serverConnected, boolean showDetails) {
        this.level = level;
        this.player = player;
        this.entity = entity;
        this.serverData = serverData;
        this.serverConnected = serverConnected;
        this.showDetails = showDetails;
    }

    @Override
    public Level getLevel() { return level; }

    @Override
    public Player getPlayer() { return player; }

    @Override
    public CompoundTag getServerData() { return serverData; }

    @Override
    public EntityHitResult getHitResult() {
        return new EntityHitResult(entity);
    }

    @Override
    public Object getTarget() { return entity; }

    @Override
    public Entity getEntity() { return entity; }

    @Override
    public Entity getRawEntity() { return entity; }

    @Override
    public boolean isServerConnected() { return serverConnected; }

    @Override
    public boolean showDetails() { return showDetails; }
}
