// Stand-in for Minecraft's EntityType: a registered kind of entity with its
// factory, category and size; a few vanilla types are registered for the host and tests.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
   public static final EntityType<ItemEntity> ITEM = register("item",
         Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F).clientTrackingRange(6).updateInterval(20));
   public static final EntityType<Player> PLAYER = register("player",
         Builder.<Player>createNothing(MobCategory.MISC).noSave().sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32).updateInterval(2));
   public static final EntityType<Zombie> ZOMBIE = register("zombie",
         Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8));
   public static final EntityType<Pillager> PILLAGER = register("pillager",
         Builder.of(Pillager::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.62F).clientTrackingRange(8));
   public static final EntityType<Piglin> PIGLIN = register("piglin",
         Builder.of(Piglin::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.79F).clientTrackingRange(8));

   private final EntityFactory<T> factory;
   private final MobCategory category;
   private final EntityDimensions dimensions;
   private final boolean fireImmune, serialize;
   private final int clientTrackingRange, updateInterval;
   @Nullable
   private String descriptionId;

   private static <T extends Entity> EntityType<T> register(String key, Builder<T> builder) {
      return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(key), builder.build(key));
   }

   public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
                EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
      this.factory = factory;
      this.category = category;
      this.serialize = serialize;
      this.fireImmune = fireImmune;
      this.dimensions = dimensions;
      this.clientTrackingRange = clientTrackingRange;
      this.updateInterval = updateInterval;
   }

   public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

   @Nullable
   public T create(Level level) { return this.factory.create(this, level); }

   @Nullable
   public T spawn(ServerLevel level, @Nullable ItemStack stack, @Nullable Player player, BlockPos pos,
              MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
      // The player argument is unused; Minecraft checks it before applying entity data to types
      // that only operators may set.
      T entity = this.create(level);
      if (entity == null) return null;
      double y = pos.getY();
      // shouldOffsetYMore is ignored and the lift is just the top of the block's collision shape;
      // Minecraft collides the entity box with nearby shapes, looking a block lower when that flag
      // is set.
      if (shouldOffsetY) {
         VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
         if (!shape.isEmpty()) y += shape.max(Direction.Axis.Y);
      }
      // Yaw falls between 0 and 360 here, whereas Minecraft wraps it into -180 to 180.
      entity.moveTo(pos.getX() + 0.5, y, pos.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
      if (stack != null) {
         if (stack.has(DataComponents.CUSTOM_NAME)) entity.setCustomName(stack.get(DataComponents.CUSTOM_NAME));
         CustomData data = stack.get(DataComponents.ENTITY_DATA);
         if (data != null) {
            CompoundTag tag = entity.saveWithoutId(new CompoundTag());
            CompoundTag extra = data.copyTag();
            extra.remove("id");
            java.util.UUID uuid = entity.getUUID();
            entity.load(tag.merge(extra));
            entity.setUUID(uuid);
         }
      }
      if (entity instanceof Mob mob) {
         mob.yHeadRot = mob.getYRot();
         mob.yBodyRot = mob.getYRot();
         mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), spawnType, null);
      }
      // Gives null when the level refuses the entity and adds no passengers; Minecraft adds it
      // with its passengers and returns it either way.
      return level.addFreshEntity(entity) ? entity : null;
   }

   public MobCategory getCategory() { return this.category; }
   public EntityDimensions getDimensions() { return this.dimensions; }
   public boolean fireImmune() { return this.fireImmune; }
   public boolean canSerialize() { return this.serialize; }
   public int clientTrackingRange() { return this.clientTrackingRange; }
   public int updateInterval() { return this.updateInterval; }

   public String getDescriptionId() {
      if (this.descriptionId == null) {
         ResourceLocation key = getKey(this);
         this.descriptionId = "entity." + key.getNamespace() + "." + key.getPath().replace('/', '.');
      }
      return this.descriptionId;
   }

   public Component getDescription() { return Component.translatable(this.getDescriptionId()); }

   public ResourceKey<LootTable> getDefaultLootTable() {
      ResourceLocation key = getKey(this);
      return ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath(key.getNamespace(), "entities/" + key.getPath()));
   }

   @Override
   public String toString() { return this.getDescriptionId(); }

   @FunctionalInterface
   public interface EntityFactory<T extends Entity> {
      @Nullable
      T create(EntityType<T> type, Level level);
   }

   public static class Builder<T extends Entity> {
      private final EntityFactory<T> factory;
      private final MobCategory category;
      private boolean serialize = true, fireImmune;
      private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
      private float eyeHeight = -1.0F;
      private int clientTrackingRange = 5, updateInterval = 3;

      private Builder(EntityFactory<T> factory, MobCategory category) {
         this.factory = factory;
         this.category = category;
      }

      public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
         return new Builder<>(factory, category);
      }

      public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
         return new Builder<>((type, level) -> null, category);
      }

      public Builder<T> sized(float width, float height) {
         this.dimensions = EntityDimensions.scalable(width, height);
         return this;
      }

      public Builder<T> eyeHeight(float eyeHeight) {
         this.eyeHeight = eyeHeight;
         return this;
      }

      public Builder<T> noSave() {
         this.serialize = false;
         return this;
      }

      public Builder<T> fireImmune() {
         this.fireImmune = true;
         return this;
      }

      public Builder<T> clientTrackingRange(int range) {
         this.clientTrackingRange = range;
         return this;
      }

      public Builder<T> updateInterval(int interval) {
         this.updateInterval = interval;
         return this;
      }

      public EntityType<T> build(String key) {
         EntityDimensions size = this.eyeHeight < 0.0F ? this.dimensions : this.dimensions.withEyeHeight(this.eyeHeight);
         return new EntityType<>(this.factory, this.category, this.serialize, this.fireImmune, size,
               this.clientTrackingRange, this.updateInterval);
      }
   }
}
