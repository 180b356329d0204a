// Stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob: a mob that walks to its targets.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
    public float getWalkTargetValue(BlockPos pos) { return 0.0F; }
    public boolean isPathFinding() { return !this.getNavigation().isDone(); }
}
