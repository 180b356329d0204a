// Stand-in for Minecraft's Mob: an AI-driven living entity with goal and target
// selectors, a target, navigation, persistence, despawning and conversion.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
   public final GoalSelector goalSelector = new GoalSelector();
   public final GoalSelector targetSelector = new GoalSelector();
   @Nullable
   private LivingEntity target;
   protected PathNavigation navigation;
   protected int xpReward;
   private boolean persistenceRequired, noAi, canPickUpLoot;
   private BlockPos restrictCenter = BlockPos.ZERO;
   private float restrictRadius = -1.0F;
   private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

   protected Mob(EntityType<? extends Mob> type, Level level) {
      super(type, level);
      this.navigation = this.createNavigation(level);
      if (level != null && !level.isClientSide) this.registerGoals();
   }

   protected void registerGoals() {
   }

   public static AttributeSupplier.Builder createMobAttributes() {
      return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
   }

   protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
   public PathNavigation getNavigation() { return this.navigation; }

   @Override
   protected void serverAiStep() {
      if (this.isNoAi()) return;
      this.noActionTime++;
      boolean full = (this.tickCount + this.getId()) % 2 == 0 || this.tickCount <= 1;
      if (full) {
         this.targetSelector.tick();
         this.goalSelector.tick();
      } else {
         this.targetSelector.tickRunningGoals(false);
         this.goalSelector.tickRunningGoals(false);
      }
      this.navigation.tick();
      this.customServerAiStep();
   }

   protected void customServerAiStep() {
   }

   @Override
   public void move(MoverType type, net.minecraft.world.phys.Vec3 delta) {
      if (!this.isNoAi()) super.move(type, delta);
   }

   @Nullable
   public LivingEntity getTarget() { return this.target; }
   public void setTarget(@Nullable LivingEntity target) { this.target = target; }
   public boolean isNoAi() { return this.noAi; }
   public void setNoAi(boolean noAi) { this.noAi = noAi; }
   /**
    * Empty here, unlike Minecraft's Mob, which stores the aggressive flag in the entity's synced
    * data.
    */
   public void setAggressive(boolean aggressive) { }

   public void lookAt(Entity entity, float maxYRotIncrease, float maxXRotIncrease) {
      double dx = entity.getX() - this.getX(), dz = entity.getZ() - this.getZ();
      // Every entity is aimed at by its eye height here, while Minecraft's Mob aims at the middle
      // of the bounding box of a target that is not a living entity.
      double dy = entity.getEyeY() - this.getEyeY();
      double horizontal = Math.sqrt(dx * dx + dz * dz);
      float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
      float pitch = (float) -(Mth.atan2(dy, horizontal) * Mth.RAD_TO_DEG);
      this.setXRot(rotlerp(this.getXRot(), pitch, maxXRotIncrease));
      this.setYRot(rotlerp(this.getYRot(), yaw, maxYRotIncrease));
      this.yHeadRot = this.getYRot();
      this.yBodyRot = this.getYRot();
   }

   private static float rotlerp(float from, float to, float max) {
      float delta = Mth.wrapDegrees(to - from);
      return from + Mth.clamp(delta, -max, max);
   }

   public boolean isWithinRestriction(BlockPos pos) {
      return this.restrictRadius == -1.0F || this.restrictCenter.distSqr(pos) < (double) (this.restrictRadius * this.restrictRadius);
   }

   public int getMaxHeadXRot() { return 40; }

   public boolean isWithinMeleeAttackRange(LivingEntity target) {
      double reach = this.getBbWidth() * 2.0F;
      return this.distanceToSqr(target) <= reach * reach + target.getBbWidth();
   }

   public boolean doHurtTarget(Entity target) {
      // Only damage is dealt here; Minecraft's Mob also applies attack knockback and enchantment
      // effects.
      float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE);
      return target.hurt(this.damageSources().mobAttack(this), damage);
   }

   @Nullable
   public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
                              @Nullable SpawnGroupData groupData) {
      // Unlike Minecraft's Mob, no left-handedness is rolled here.
      AttributeInstance followRange = this.getAttribute(Attributes.FOLLOW_RANGE);
      if (followRange != null && !followRange.hasModifier(RANDOM_SPAWN_BONUS)) {
         followRange.addPermanentModifier(new AttributeModifier(RANDOM_SPAWN_BONUS,
               this.random.nextGaussian() * 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
      }
      return groupData;
   }

   private static final ResourceLocation RANDOM_SPAWN_BONUS = ResourceLocation.withDefaultNamespace("random_spawn_bonus");

   public void setPersistenceRequired() { this.persistenceRequired = true; }
   public boolean isPersistenceRequired() { return this.persistenceRequired; }
   public boolean requiresCustomPersistence() { return this.isPassenger(); }
   public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }
   public boolean shouldDespawnInPeaceful() { return false; }

   @Override
   public void checkDespawn() {
      if (this.level().getDifficulty() == Difficulty.PEACEFUL && this.shouldDespawnInPeaceful()) {
         this.discard();
      } else if (!this.isPersistenceRequired() && !this.requiresCustomPersistence()) {
         Player player = this.level().getNearestPlayer(this, -1.0);
         if (player != null) {
            double distance = player.distanceToSqr(this);
            int despawn = this.getType().getCategory().getDespawnDistance();
            // Minecraft's Mob also despawns idle mobs at random beyond the no-despawn range; this
            // stub never does.
            if (distance > (double) despawn * despawn && this.removeWhenFarAway(distance)) this.discard();
            else if (distance < 32.0 * 32.0) this.noActionTime = 0;
         }
      }
   }

   public boolean canPickUpLoot() { return this.canPickUpLoot; }
   public void setCanPickUpLoot(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
   public boolean wantsToPickUp(ItemStack stack) { return this.canHoldItem(stack); }
   public boolean canHoldItem(ItemStack stack) { return true; }
   public void setDropChance(EquipmentSlot slot, float chance) { this.dropChances.put(slot, chance); }

   @Override
   protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
      for (EquipmentSlot slot : EquipmentSlot.values()) {
         ItemStack stack = this.getItemBySlot(slot);
         float chance = this.dropChances.getOrDefault(slot, 0.085F);
         // Unlike Minecraft, a dropped item keeps full durability, and no enchantment can prevent
         // the drop.
         if (!stack.isEmpty() && (chance > 1.0F || recentlyHit && this.random.nextFloat() < chance)) {
            this.spawnAtLocation(stack);
            this.setItemSlot(slot, ItemStack.EMPTY);
         }
      }
   }

   /**
    * Returned as is here; Minecraft's Mob adds experience for worn equipment.
    */
   @Override
   protected int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return this.xpReward; }

   protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
   protected ResourceKey<LootTable> getDefaultLootTable() { return super.getLootTable(); }


   @Nullable
   public <T extends Mob> T convertTo(EntityType<T> type, boolean keepEquipment) {
      if (this.isRemoved()) return null;
      T mob = type.create(this.level());
      if (mob == null) return null;
      // Baby state, name visibility and drop chances are not copied, unlike Minecraft's Mob.
      mob.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
      mob.setCustomName(this.getCustomName());
      mob.setNoAi(this.isNoAi());
      mob.setSilent(this.isSilent());
      mob.setInvulnerable(this.isInvulnerable());
      if (this.isPersistenceRequired()) mob.setPersistenceRequired();
      if (keepEquipment) {
         mob.setCanPickUpLoot(this.canPickUpLoot());
         for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.getItemBySlot(slot);
            if (!stack.isEmpty()) {
               mob.setItemSlot(slot, stack.copy());
               this.setItemSlot(slot, ItemStack.EMPTY);
            }
         }
      }
      this.level().addFreshEntity(mob);
      if (this.isPassenger()) {
         Entity vehicle = this.getVehicle();
         this.stopRiding();
         mob.startRiding(vehicle);
      }
      this.discard();
      return mob;
   }

   @Override
   protected void addAdditionalSaveData(CompoundTag tag) {
      super.addAdditionalSaveData(tag);
      // Only three flags are saved; Minecraft's Mob also writes equipment, drop chances and leash.
      tag.putBoolean("CanPickUpLoot", this.canPickUpLoot);
      tag.putBoolean("PersistenceRequired", this.persistenceRequired);
      if (this.noAi) tag.putBoolean("NoAI", true);
   }

   @Override
   protected void readAdditionalSaveData(CompoundTag tag) {
      super.readAdditionalSaveData(tag);
      this.canPickUpLoot = tag.getBoolean("CanPickUpLoot");
      this.persistenceRequired = tag.getBoolean("PersistenceRequired");
      this.noAi = tag.getBoolean("NoAI");
   }
}
