// Stand-in for Minecraft's Level: a level that keeps its blocks, block entities and entities in
// plain maps and ticks them. Sounds and game events are kept in lists a run can read.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
   public static final ResourceKey<Level> OVERWORLD = key("overworld");
   public static final ResourceKey<Level> NETHER = key("the_nether");
   private static final float[] MOON_BRIGHTNESS = {1.0F, 0.75F, 0.5F, 0.25F, 0.0F, 0.25F, 0.5F, 0.75F};
   private static final int KEPT = 1024;

   public final boolean isClientSide;
   public final RandomSource random = RandomSource.create();
   private final ResourceKey<Level> dimension;
   private final RegistryAccess registryAccess;
   private DamageSources damageSources;
   /**
    * Fixed at NORMAL with no setter; Minecraft reads the difficulty from level data.
    */
   private Difficulty difficulty = Difficulty.NORMAL;
   private long gameTime;
   private long dayTime;
   private final Map<BlockPos, BlockState> blocks = new HashMap<>();
   private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
   private final Map<UUID, Entity> entities = new LinkedHashMap<>();
   private final Set<Long> unloadedChunks = new HashSet<>();
   public final Set<BlockPos> changedBlockEntities = new HashSet<>();
   public final List<PlayedSound> playedSounds = new ArrayList<>();
   public final List<EmittedGameEvent> gameEvents = new ArrayList<>();

   public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

   public record EmittedGameEvent(@Nullable Entity source, Holder<GameEvent> event, BlockPos pos) {}

   protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
      this.dimension = dimension;
      this.registryAccess = registryAccess;
      this.isClientSide = isClientSide;
   }

   private static ResourceKey<Level> key(String name) {
      return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
   }

   protected static <T> void keep(List<T> list, T item) {
      // Drops the oldest entry once 1024 are held, so long runs keep only the latest entries.
      if (list.size() >= KEPT) list.remove(0);
      list.add(item);
   }

   public ResourceKey<Level> dimension() { return dimension; }
   public RegistryAccess registryAccess() { return registryAccess; }

   public DamageSources damageSources() {
      if (damageSources == null) damageSources = new DamageSources(registryAccess);
      return damageSources;
   }

   @Override
   public boolean isClientSide() { return isClientSide; }

   @Nullable
   public MinecraftServer getServer() { return null; }
   public RandomSource getRandom() { return random; }
   public Difficulty getDifficulty() { return difficulty; }
   public long getGameTime() { return gameTime; }
   public long getDayTime() { return dayTime; }

   public float getMoonBrightness() {
      return MOON_BRIGHTNESS[(int) (dayTime / 24000L % 8L + 8L) % 8];
   }

   public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
      // Inhabited time is always 0 here; Minecraft reads it from the chunk at pos.
      return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, getMoonBrightness());
   }

   @Override
   public int getMinBuildHeight() {
      // Fixed range, -64 up to 320 with the height below; Minecraft takes both from the dimension
      // type.
      return -64;
   }

   @Override
   public int getHeight() { return 384; }

   private static long chunkKey(BlockPos pos) {
      return ((long) (pos.getX() >> 4) & 0xFFFFFFFFL) | (((long) (pos.getZ() >> 4) & 0xFFFFFFFFL) << 32);
   }

   public boolean isLoaded(BlockPos pos) {
      return !isOutsideBuildHeight(pos) && !unloadedChunks.contains(chunkKey(pos));
   }

   @Override
   public BlockState getBlockState(BlockPos pos) {
      // Outside the build range this gives plain air; Minecraft gives void air there.
      return isOutsideBuildHeight(pos) ? Blocks.AIR.defaultBlockState() : blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
   }

   @Override
   public boolean setBlock(BlockPos pos, BlockState state, int flags) {
      if (isOutsideBuildHeight(pos)) return false;
      pos = pos.immutable();
      BlockState old = getBlockState(pos);
      if (old == state) return false;
      if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
      if (!isClientSide) {
         if (old.getBlock() != state.getBlock()) {
            old.onRemove(this, pos, state, false);
            state.onPlace(this, pos, old, false);
         }
         BlockEntity be = blockEntities.get(pos);
         if (state.hasBlockEntity()) {
            if (be == null && state.getBlock() instanceof net.minecraft.world.level.block.EntityBlock entityBlock) {
               BlockEntity created = entityBlock.newBlockEntity(pos, state);
               if (created != null) setBlockEntity(created);
            } else if (be != null) {
               be.setBlockState(state);
            }
         }
      } else if (old.getBlock() != state.getBlock() && old.hasBlockEntity()) {
         removeBlockEntity(pos);
      }
      // Only flag 2 is read; Minecraft also notifies neighbours on flag 1 and updates neighbour
      // shapes unless flag 16 is set.
      if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
      return true;
   }

   /**
    * Empty here; Minecraft's server level sends the change to clients tracking the chunk.
    */
   public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
   }

   @Override
   @Nullable
   public BlockEntity getBlockEntity(BlockPos pos) {
      BlockEntity be = blockEntities.get(pos);
      return be == null || be.isRemoved() ? null : be;
   }

   public void setBlockEntity(BlockEntity blockEntity) {
      BlockPos pos = blockEntity.getBlockPos();
      if (!getBlockState(pos).hasBlockEntity()) return;
      blockEntity.setLevel(this);
      blockEntity.clearRemoved();
      BlockEntity old = blockEntities.put(pos, blockEntity);
      if (old != null && old != blockEntity) old.setRemoved();
      blockEntity.onLoad();
   }

   public void removeBlockEntity(BlockPos pos) {
      BlockEntity be = blockEntities.remove(pos);
      if (be != null) be.setRemoved();
   }

   public void blockEntityChanged(BlockPos pos) {
      changedBlockEntities.add(pos.immutable());
   }

   public int getDirectSignal(BlockPos pos, Direction direction) {
      return getBlockState(pos).getDirectSignal(this, pos, direction);
   }

   public int getDirectSignalTo(BlockPos pos) {
      int best = 0;
      for (Direction d : Direction.values()) {
         best = Math.max(best, getDirectSignal(pos.relative(d), d));
         if (best >= 15) return best;
      }
      return best;
   }

   public int getSignal(BlockPos pos, Direction direction) {
      BlockState state = getBlockState(pos);
      int signal = state.getSignal(this, pos, direction);
      return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
   }

   public boolean hasSignal(BlockPos pos, Direction direction) {
      return getSignal(pos, direction) > 0;
   }

   public boolean hasNeighborSignal(BlockPos pos) {
      for (Direction d : Direction.values()) {
         if (hasSignal(pos.relative(d), d)) return true;
      }
      return false;
   }

   public boolean addFreshEntity(Entity entity) {
      if (entities.containsKey(entity.getUUID())) return false;
      entities.put(entity.getUUID(), entity);
      return true;
   }

   @Nullable
   public Entity getEntity(int id) {
      for (Entity e : entities.values()) if (e.getId() == id) return e;
      return null;
   }

   @Nullable
   public Entity getEntity(UUID uuid) {
      return entities.get(uuid);
   }

   public Iterable<Entity> getAllEntities() {
      return List.copyOf(entities.values());
   }

   @Nullable
   public Player getNearestPlayer(Entity entity, double distance) {
      Player nearest = null;
      double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
      for (Entity e : entities.values()) {
         if (e instanceof Player p && !p.isSpectator() && !p.isRemoved() && p.distanceToSqr(entity) < best) {
            best = p.distanceToSqr(entity);
            nearest = p;
         }
      }
      return nearest;
   }

   public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
      List<T> found = new ArrayList<>();
      for (Entity e : entities.values()) {
         if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
            found.add(type.cast(e));
         }
      }
      return found;
   }

   public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
      // Records the sound instead of sending it to nearby players.
      keep(playedSounds, new PlayedSound(except, x, y, z, sound, source, volume, pitch));
   }

   public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
      playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
   }

   public void broadcastEntityEvent(Entity entity, byte state) {
   }

   public void gameEvent(@Nullable Entity source, Holder<GameEvent> event, BlockPos pos) {
      // Records the event instead of passing it to game event listeners.
      keep(gameEvents, new EmittedGameEvent(source, event, pos.immutable()));
   }

   public void tickBlockEntities() {
      for (BlockEntity be : List.copyOf(blockEntities.values())) {
         if (be.isRemoved() || be.getLevel() != this) continue;
         tickBlockEntity(be);
      }
      blockEntities.values().removeIf(BlockEntity::isRemoved);
   }

   private <T extends BlockEntity> void tickBlockEntity(T be) {
      @SuppressWarnings("unchecked")
      BlockEntityTicker<T> ticker = be.getBlockState().getTicker(this, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
      if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
   }

   public void tickEntities() {
      for (Entity entity : List.copyOf(entities.values())) {
         if (!entity.isRemoved()) {
            tickEntity(entity);
            if (entity.getVehicle() != null) entity.getVehicle().positionRider(entity);
            if (!entity.isRemoved()) checkInsideBlocks(entity);
         }
      }
      entities.values().removeIf(Entity::isRemoved);
   }

   protected void tickEntity(Entity entity) {
      entity.tick();
   }

   private void checkInsideBlocks(Entity entity) {
      AABB box = entity.getBoundingBox().deflate(1.0E-7);
      BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
      for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
         for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
            for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
               pos.set(x, y, z);
               BlockState state = getBlockState(pos);
               if (!state.isAir()) state.entityInside(this, pos.immutable(), entity);
            }
         }
      }
   }

   protected void tickTime() {
      gameTime++;
      // Both clocks advance on each call; Minecraft advances day time only while the daylight
      // cycle rule is on.
      dayTime++;
   }
}
