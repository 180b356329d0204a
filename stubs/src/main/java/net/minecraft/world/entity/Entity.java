// Stand-in for Minecraft's Entity: position, rotation, level, UUID, tags,
// riding and NBT save/load, kept in plain fields (no synched data, no collision physics).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import org.jetbrains.annotations.Nullable;

public abstract class Entity extends AttachmentHolder {
   private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

   private final EntityType<?> type;
   private Level level;
   private int id = ENTITY_COUNTER.incrementAndGet();
   protected UUID uuid = UUID.randomUUID();
   protected final RandomSource random = RandomSource.create();
   private Vec3 position = Vec3.ZERO;
   private BlockPos blockPosition = BlockPos.ZERO;
   private Vec3 deltaMovement = Vec3.ZERO;
   private AABB bb;
   /**
    * Fixed from the type here; Minecraft's Entity refreshes dimensions when the pose changes, so
    * width, height and box never change in this stub.
    */
   private final EntityDimensions dimensions;
   public double xo, yo, zo;
   private float yRot, xRot;
   public float yRotO, xRotO;
   public int tickCount;
   private boolean silent, invulnerable, shiftKeyDown, wasTouchingWater;
   private Pose pose = Pose.STANDING;
   @Nullable
   public Collection<ItemEntity> captureDrops;
   @Nullable
   private Component customName;
   @Nullable
   private RemovalReason removalReason;
   private final Set<String> tags = new HashSet<>();
   private final List<Entity> passengers = new ArrayList<>();
   @Nullable
   private Entity vehicle;
   private CompoundTag persistentData;

   public Entity(EntityType<?> type, Level level) {
      this.type = type;
      this.level = level;
      this.dimensions = type.getDimensions();
      this.setPos(0.0, 0.0, 0.0);
   }

   public EntityType<?> getType() { return this.type; }
   public Level level() { return this.level; }
   public RegistryAccess registryAccess() { return this.level.registryAccess(); }
   public DamageSources damageSources() { return this.level.damageSources(); }
   public int getId() { return this.id; }
   public UUID getUUID() { return this.uuid; }
   public void setUUID(UUID uuid) { this.uuid = uuid; }
   public RandomSource getRandom() { return this.random; }
   public void tick() { this.baseTick(); }

   public void baseTick() {
      this.tickCount++;
      this.setOldPosAndRot();
      // Only the block at the block position being Blocks.WATER counts here; Minecraft checks the
      // water fluid over the bounding box.
      this.wasTouchingWater = this.level.getBlockState(this.blockPosition).is(Blocks.WATER);
      if (this.vehicle != null && this.vehicle.isRemoved()) this.stopRiding();
      // This stub moves an unridden entity by its motion and damps it by 0.91 each base tick;
      // Minecraft's Entity.baseTick applies no motion.
      if (this.vehicle == null && this.deltaMovement.lengthSqr() > 1.0E-7) {
         this.move(MoverType.SELF, this.deltaMovement);
         this.deltaMovement = this.deltaMovement.scale(0.91);
      }
   }

   public void setOldPosAndRot() {
      this.xo = this.getX();
      this.yo = this.getY();
      this.zo = this.getZ();
      this.yRotO = this.yRot;
      this.xRotO = this.xRot;
   }

   public void move(MoverType type, Vec3 delta) { this.setPos(this.position.add(delta)); }
   public Vec3 position() { return this.position; }
   public double getX() { return this.position.x; }
   public double getY() { return this.position.y; }
   public double getZ() { return this.position.z; }
   public int getBlockX() { return this.blockPosition.getX(); }
   public int getBlockZ() { return this.blockPosition.getZ(); }
   public BlockPos blockPosition() { return this.blockPosition; }
   public double getEyeY() { return this.getY() + this.dimensions.eyeHeight(); }

   public Vec3 getEyePosition() {
      return new Vec3(this.getX(), this.getEyeY(), this.getZ());
   }

   public void setPos(Vec3 pos) { this.setPos(pos.x, pos.y, pos.z); }

   public void setPos(double x, double y, double z) {
      this.position = new Vec3(x, y, z);
      this.blockPosition = BlockPos.containing(x, y, z);
      this.bb = this.dimensions.makeBoundingBox(x, y, z);
      for (Entity passenger : this.passengers) passenger.setPos(x, y + this.getBbHeight(), z);
   }

   public void moveTo(double x, double y, double z, float yRot, float xRot) {
      this.setPos(x, y, z);
      this.setYRot(yRot);
      this.setXRot(xRot);
      this.setOldPosAndRot();
   }

   public void moveTo(BlockPos pos, float yRot, float xRot) {
      this.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
   }

   public float getYRot() { return this.yRot; }
   public Direction getDirection() { return Direction.fromYRot(this.getYRot()); }
   public void setYRot(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
   public float getXRot() { return this.xRot; }
   public void setXRot(float xRot) { if (Float.isFinite(xRot)) this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F); }
   public float getYHeadRot() { return 0.0F; }

   public void setYHeadRot(float yHeadRot) {
   }

   public double lerpTargetX() { return this.getX(); }
   public double lerpTargetY() { return this.getY(); }
   public double lerpTargetZ() { return this.getZ(); }
   public float lerpTargetYRot() { return this.getYRot(); }

   /**
    * partialTick is ignored here and the current rotation is used, where Minecraft blends the old
    * and current rotation by it.
    */
   public Vec3 getViewVector(float partialTick) {
      float pitch = this.getXRot() * Mth.DEG_TO_RAD;
      float yaw = -this.getYRot() * Mth.DEG_TO_RAD;
      float cosYaw = Mth.cos(yaw), sinYaw = Mth.sin(yaw), cosPitch = Mth.cos(pitch), sinPitch = Mth.sin(pitch);
      return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
   }

   public Vec3 getDeltaMovement() { return this.deltaMovement; }
   public void setDeltaMovement(Vec3 delta) { this.deltaMovement = delta; }

   public double distanceToSqr(double x, double y, double z) {
      double dx = this.getX() - x, dy = this.getY() - y, dz = this.getZ() - z;
      return dx * dx + dy * dy + dz * dz;
   }

   public double distanceToSqr(Vec3 pos) { return this.distanceToSqr(pos.x, pos.y, pos.z); }
   public double distanceToSqr(Entity other) { return this.distanceToSqr(other.position()); }
   public float getBbWidth() { return this.dimensions.width(); }
   public float getBbHeight() { return this.dimensions.height(); }
   public AABB getBoundingBox() { return this.bb; }
   public boolean isSilent() { return this.silent; }
   public void setSilent(boolean silent) { this.silent = silent; }
   public boolean isInvulnerable() { return this.invulnerable; }
   public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

   public boolean isInvulnerableTo(DamageSource source) {
      // This stub checks only removal and the flag with its creative exception; Minecraft also
      // counts fire and fall immunity and damage that bypasses invulnerability.
      return this.isRemoved() || this.invulnerable && !source.isCreativePlayer();
   }

   public void setPose(Pose pose) { this.pose = pose; }
   public boolean hasPose(Pose pose) { return this.pose == pose; }
   public boolean isShiftKeyDown() { return this.shiftKeyDown; }
   public void setShiftKeyDown(boolean keyDown) { this.shiftKeyDown = keyDown; }
   public boolean isCrouching() { return this.hasPose(Pose.CROUCHING); }
   public boolean isInWater() { return this.wasTouchingWater; }
   public boolean isSpectator() { return false; }
   public boolean isAlive() { return !this.isRemoved(); }
   public boolean hurt(DamageSource source, float amount) { return false; }

   @Nullable
   public ItemEntity spawnAtLocation(ItemStack stack) {
      if (stack.isEmpty() || this.level.isClientSide) return null;
      // No pickup delay is set here; Minecraft gives a dropped item its default delay of 10 ticks.
      ItemEntity item = new ItemEntity(this.level, this.getX(), this.getY(), this.getZ(), stack);
      if (this.captureDrops != null) {
         this.captureDrops.add(item);
      } else {
         this.level.addFreshEntity(item);
      }
      return item;
   }

   public void handleEntityEvent(byte id) {
   }

   public void checkDespawn() {
   }

   public Component getTypeName() { return this.type.getDescription(); }
   public Component getName() { return this.customName != null ? this.customName : this.getTypeName(); }
   public Component getDisplayName() { return this.getName(); }

   @Nullable
   public Component getCustomName() { return this.customName; }
   public void setCustomName(@Nullable Component name) { this.customName = name; }
   public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

   public void playSound(SoundEvent sound, float volume, float pitch) {
      if (!this.isSilent()) {
         this.level.playSound(null, this.getX(), this.getY(), this.getZ(), sound, this.getSoundSource(), volume, pitch);
      }
   }

   public Set<String> getTags() { return this.tags; }
   /**
    * Unlike Minecraft, which refuses a tag once an entity holds 1024, this stub has no limit.
    */
   public boolean addTag(String tag) { return this.tags.add(tag); }
   public boolean removeTag(String tag) { return this.tags.remove(tag); }

   public CompoundTag getPersistentData() {
      if (this.persistentData == null) this.persistentData = new CompoundTag();
      return this.persistentData;
   }

   public boolean startRiding(Entity vehicle) {
      // Only itself and its current vehicle are refused here; Minecraft's startRiding checks
      // further whether the two may ride together.
      if (vehicle == this || vehicle == this.vehicle) return false;
      this.stopRiding();
      this.vehicle = vehicle;
      vehicle.passengers.add(this);
      this.setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
      return true;
   }

   public void positionRider(Entity passenger) { passenger.setPos(this.getX(), this.getY() + this.getBbHeight(), this.getZ()); }

   public void stopRiding() {
      if (this.vehicle != null) {
         this.vehicle.passengers.remove(this);
         this.vehicle = null;
      }
   }

   public void ejectPassengers() { for (Entity passenger : List.copyOf(this.passengers)) passenger.stopRiding(); }
   public boolean isPassenger() { return this.vehicle != null; }
   public boolean isVehicle() { return !this.passengers.isEmpty(); }

   @Nullable
   public Entity getVehicle() { return this.vehicle; }
   public void remove(RemovalReason reason) { this.setRemoved(reason); }
   public void discard() { this.remove(RemovalReason.DISCARDED); }

   protected void setRemoved(RemovalReason reason) {
      if (this.removalReason == null) this.removalReason = reason;
      if (reason.shouldDestroy()) {
         this.ejectPassengers();
         this.stopRiding();
      }
   }

   public boolean isRemoved() { return this.removalReason != null; }

   public CompoundTag saveWithoutId(CompoundTag tag) {
      tag.put("Pos", newDoubleList(this.getX(), this.getY(), this.getZ()));
      tag.put("Motion", newDoubleList(this.deltaMovement.x, this.deltaMovement.y, this.deltaMovement.z));
      ListTag rotation = new ListTag();
      rotation.add(FloatTag.valueOf(this.yRot));
      rotation.add(FloatTag.valueOf(this.xRot));
      tag.put("Rotation", rotation);
      tag.putBoolean("Invulnerable", this.invulnerable);
      tag.putUUID("UUID", this.uuid);
      // Saved as plain text and loaded as a literal, so styling is lost; Minecraft stores it as
      // JSON text.
      if (this.customName != null) tag.putString("CustomName", this.customName.getString());
      if (this.silent) tag.putBoolean("Silent", true);
      if (!this.tags.isEmpty()) {
         ListTag list = new ListTag();
         for (String name : this.tags) list.add(StringTag.valueOf(name));
         tag.put("Tags", list);
      }
      if (this.persistentData != null) tag.put("NeoForgeData", this.persistentData.copy());
      CompoundTag attachments = this.serializeAttachments(this.level.registryAccess());
      if (attachments != null) tag.put(ATTACHMENTS_NBT_KEY, attachments);
      this.addAdditionalSaveData(tag);
      return tag;
   }

   public boolean save(CompoundTag tag) {
      // Any removed entity is refused and a passenger saves itself here; Minecraft still saves one
      // unloaded to its chunk and leaves passengers to their vehicle.
      if (this.isRemoved() || !this.type.canSerialize()) return false;
      tag.putString("id", EntityType.getKey(this.type).toString());
      this.saveWithoutId(tag);
      return true;
   }

   public void load(CompoundTag tag) {
      ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
      ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
      ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
      // Unchecked here; Minecraft clamps the position to world limits and zeroes any motion
      // component above 10 in size.
      if (pos.size() == 3) this.setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
      if (motion.size() == 3) this.deltaMovement = new Vec3(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
      if (rotation.size() == 2) {
         this.setYRot(rotation.getFloat(0));
         this.setXRot(rotation.getFloat(1));
      }
      this.setOldPosAndRot();
      this.invulnerable = tag.getBoolean("Invulnerable");
      if (tag.hasUUID("UUID")) this.uuid = tag.getUUID("UUID");
      this.customName = tag.contains("CustomName", Tag.TAG_STRING) ? Component.literal(tag.getString("CustomName")) : null;
      this.silent = tag.getBoolean("Silent");
      this.tags.clear();
      ListTag list = tag.getList("Tags", Tag.TAG_STRING);
      for (int i = 0; i < list.size(); i++) this.tags.add(list.getString(i));
      this.persistentData = tag.contains("NeoForgeData", Tag.TAG_COMPOUND) ? tag.getCompound("NeoForgeData").copy() : null;
      if (tag.contains(ATTACHMENTS_NBT_KEY, Tag.TAG_COMPOUND)) {
         this.deserializeAttachments(this.level.registryAccess(), tag.getCompound(ATTACHMENTS_NBT_KEY));
      }
      this.readAdditionalSaveData(tag);
   }

   protected abstract void readAdditionalSaveData(CompoundTag tag);

   protected abstract void addAdditionalSaveData(CompoundTag tag);

   protected static ListTag newDoubleList(double... values) {
      ListTag list = new ListTag();
      for (double value : values) list.add(DoubleTag.valueOf(value));
      return list;
   }

   @Override
   public String toString() {
      return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", this.getClass().getSimpleName(),
            this.getName().getString(), this.id, this.getX(), this.getY(), this.getZ());
   }

   public enum RemovalReason {
      KILLED(true, false),
      DISCARDED(true, false),
      UNLOADED_TO_CHUNK(false, true),
      UNLOADED_WITH_PLAYER(false, false),
      CHANGED_DIMENSION(false, false);

      private final boolean destroy;

      RemovalReason(boolean destroy, boolean save) {
         this.destroy = destroy;
      }

      public boolean shouldDestroy() { return this.destroy; }
   }
}
