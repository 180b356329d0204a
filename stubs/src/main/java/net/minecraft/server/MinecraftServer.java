// Stand-in for Minecraft's MinecraftServer: holds the registries, the template manager, the difficulty and the
// server levels, ticks them and fires the NeoForge level load/unload events.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class MinecraftServer {
   private final RegistryAccess registryAccess;
   private final StructureTemplateManager structureTemplateManager;
   private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
   private int tickCount;
   private Difficulty difficulty = Difficulty.NORMAL;

   public MinecraftServer(RegistryAccess registryAccess, StructureTemplateManager structureTemplateManager) {
      this.registryAccess = registryAccess;
      this.structureTemplateManager = structureTemplateManager;
   }

   public RegistryAccess registryAccess() { return registryAccess; }
   public StructureTemplateManager getStructureManager() { return structureTemplateManager; }
   public WorldData getWorldData() { return () -> difficulty; }
   /**
    * The forced flag is ignored; Minecraft skips the change if unforced and locked, uses hard on
    * hardcore, and tells players.
    */
   public void setDifficulty(Difficulty difficulty, boolean forced) { this.difficulty = difficulty; }

   public void addLevel(ServerLevel level) {
      levels.put(level.dimension(), level);
      NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
   }

   public Iterable<ServerLevel> getAllLevels() {
      return levels.values();
   }

   public void tickServer(BooleanSupplier hasTimeLeft) {
      tickCount++;
      for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
   }

   /**
    * Nothing is saved or closed here, unlike Minecraft's stop.
    */
   public void stopServer() {
      for (ServerLevel level : levels.values()) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
      levels.clear();
   }
}
