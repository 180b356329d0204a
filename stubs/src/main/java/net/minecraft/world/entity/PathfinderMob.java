// Stand-in for Minecraft's PathfinderMob: a mob that walks to its targets.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
   protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }
}
