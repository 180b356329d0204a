// Stand-in for Minecraft's SoundEvents: the vanilla sounds the code plays.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
   public static final SoundEvent ARROW_HIT_PLAYER = register("entity.arrow.hit_player");
   public static final SoundEvent STONE_BREAK = register("block.stone.break");
   public static final SoundEvent STONE_PLACE = register("block.stone.place");

   private static SoundEvent register(String name) {
      ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
      return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
   }
}
