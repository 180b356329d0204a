// Stand-in for Minecraft's GameEvent: a vibration-style world event with its reach.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;

public record GameEvent(int notificationRadius) {
   public static final Holder<GameEvent> BLOCK_PLACE = Holder.direct(new GameEvent(16));
   public static final Holder<GameEvent> ENTITY_PLACE = Holder.direct(new GameEvent(16));
}
