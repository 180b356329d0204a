// Stand-in for Minecraft's ServerLevel: the server side of a level. Ticks like Level (with
// NeoForge's entity tick events), keeps sent particles where a run can read them, and mirrors block changes and
// block-entity update tags, and entities (place, health, NoAI, events), to a linked client level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel, net.minecraft.world.level.ServerLevelAccessor {
   private final MinecraftServer server;
   private final ServerChunkCache chunkSource;
   private final long seed;
   @Nullable
   private Level clientLevel;
   public final List<SentParticles> sentParticles = new ArrayList<>();
   private final Map<Entity, Entity> tracked = new HashMap<>();

   public record SentParticles(ParticleOptions type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {}

   public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerChunkCache chunkSource, long seed) {
      super(dimension, server.registryAccess(), false);
      this.server = server;
      this.chunkSource = chunkSource;
      this.seed = seed;
   }

   public void setClientLevel(@Nullable Level clientLevel) { this.clientLevel = clientLevel; }

   @Override
   public MinecraftServer getServer() { return server; }

   @Override
   public Difficulty getDifficulty() { return server.getWorldData().getDifficulty(); }

   @Override
   public ServerLevel getLevel() { return this; }

   @Override
   public long getSeed() { return seed; }
   public ServerChunkCache getChunkSource() { return chunkSource; }

   public StructureTemplateManager getStructureManager() {
      return server.getStructureManager();
   }

   @Override
   public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
      return chunkSource.getChunk(x, z, status, true);
   }

   public boolean hasChunk(int x, int z) {
      return chunkSource.hasChunk(x, z);
   }

   public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
         double xDist, double yDist, double zDist, double speed) {
      keep(sentParticles, new SentParticles(type, x, y, z, count, xDist, yDist, zDist, speed));
      // The particles are only recorded, and the result is 1 or 0 by whether a client level is
      // linked; Minecraft sends a packet to each player in range and returns how many it reached.
      return clientLevel == null ? 0 : 1;
   }

   @Override
   public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
      // The state, and the update tag when the block entity gives an update packet, go straight
      // into the linked client level; Minecraft marks the block changed for the chunk's players
      // and refreshes mob paths.
      if (clientLevel == null) return;
      clientLevel.setBlock(pos, newState, 0);
      BlockEntity be = getBlockEntity(pos);
      if (be == null || be.getUpdatePacket() == null) return;
      BlockEntity mirror = clientLevel.getBlockEntity(pos);
      if (mirror == null) {
         mirror = be.getType().create(pos, newState);
         if (mirror == null) return;
         clientLevel.setBlockEntity(mirror);
      }
      mirror.setBlockState(newState);
      mirror.handleUpdateTag(be.getUpdateTag(registryAccess()), registryAccess());
   }

   @Override
   public boolean addFreshEntity(Entity entity) {
      if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() || !super.addFreshEntity(entity)) return false;
      // The client copy is not placed until the next tick moves it, whereas Minecraft's spawn
      // packet carries the position.
      Entity copy = clientLevel == null ? null : entity.getType().create(clientLevel);
      if (copy != null && !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(copy, clientLevel)).isCanceled()
            && clientLevel.addFreshEntity(copy)) tracked.put(entity, copy);
      return true;
   }

   @Override
   public void broadcastEntityEvent(Entity entity, byte state) {
      Entity copy = tracked.get(entity);
      if (copy != null) copy.handleEntityEvent(state);
   }

   @Override
   protected void tickEntity(Entity entity) {
      entity.checkDespawn();
      if (entity.isRemoved() || NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) return;
      entity.tick();
      NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
   }

   public void tick(BooleanSupplier hasTimeLeft) {
      tickTime();
      tickEntities();
      tracked.forEach((entity, copy) -> {
         copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
         if (entity instanceof LivingEntity living && copy instanceof LivingEntity mirror) mirror.setHealth(living.getHealth());
         if (entity instanceof Mob mob && copy instanceof Mob mirror) mirror.setNoAi(mob.isNoAi());
         if (entity.isRemoved()) copy.discard();
      });
      tracked.keySet().removeIf(Entity::isRemoved);
      tickBlockEntities();
   }
}
