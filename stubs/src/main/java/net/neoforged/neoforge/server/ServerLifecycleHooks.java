// Stand-in for NeoForge's ServerLifecycleHooks: knows the running server.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
   private static volatile MinecraftServer currentServer;

   @Nullable
   public static MinecraftServer getCurrentServer() { return currentServer; }
   /**
    * Only stores the server, while NeoForge's hook also posts ServerAboutToStartEvent.
    */
   public static void handleServerAboutToStart(MinecraftServer server) { currentServer = server; }

   public static void handleServerStopped(MinecraftServer server) {
      if (currentServer == server) { currentServer = null; }
   }
}
