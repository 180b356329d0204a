// Stand-in for Minecraft's ClientLevel: the client's copy of a level.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
   public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
      super(dimension, registryAccess, true);
   }
}
