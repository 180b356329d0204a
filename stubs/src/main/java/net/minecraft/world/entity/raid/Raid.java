// Stand-in for Minecraft's net.minecraft.world.entity.raid.Raid: a raid on a village, active until stopped.
package net.minecraft.world.entity.raid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {
    private final int id;
    private final ServerLevel level;
    private final BlockPos center;
    private boolean stopped;

    public Raid(int id, ServerLevel level, BlockPos center) {
        this.id = id;
        this.level = level;
        this.center = center;
    }

    public int getId() { return this.id; }
    public ServerLevel getLevel() { return this.level; }
    public BlockPos getCenter() { return this.center; }
    public boolean isActive() { return !this.stopped; }
    public void stop() { this.stopped = true; }
}
