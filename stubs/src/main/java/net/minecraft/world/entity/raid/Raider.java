// Stand-in for Minecraft's Raider: a monster that can take part in a raid.
package net.minecraft.world.entity.raid;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public abstract class Raider extends Monster {
   @Nullable
   protected Raid raid;

   protected Raider(EntityType<? extends Raider> type, Level level) { super(type, level); }
   public boolean hasActiveRaid() { return this.raid != null && this.raid.isActive(); }

   @Override
   public boolean removeWhenFarAway(double distance) { return this.raid == null && super.removeWhenFarAway(distance); }
}
