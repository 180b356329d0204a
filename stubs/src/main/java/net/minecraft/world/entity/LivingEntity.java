// Stand-in for Minecraft's LivingEntity: health, attributes, status effects,
// equipment, hurting and dying (with NeoForge's drop and experience events), head/body rotation.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;

import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
   private final AttributeMap attributes;
   private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
   private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
   protected Brain<?> brain;
   private float health;
   protected boolean dead;
   public int deathTime, hurtTime;
   public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
   public final WalkAnimationState walkAnimation = new WalkAnimationState();
   @Nullable
   private LivingEntity lastHurtByMob;
   private int lastHurtByMobTimestamp;
   @Nullable
   private LivingEntity lastHurtMob;
   private int lastHurtMobTimestamp;
   @Nullable
   protected Player lastHurtByPlayer;
   protected int droppedExperience;
   protected int noActionTime;
   protected ItemStack useItem = ItemStack.EMPTY;
   protected int useItemRemaining;
   private InteractionHand usedHand = InteractionHand.MAIN_HAND;

   protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
      super(type, level);
      this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
      this.health = this.getMaxHealth();
      this.brain = this.makeBrain();
      this.yHeadRot = this.getYRot();
   }

   public static AttributeSupplier.Builder createLivingAttributes() {
      return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
            .add(Attributes.MOVEMENT_SPEED).add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS)
            .add(Attributes.STEP_HEIGHT);
   }

   protected Brain<?> makeBrain() { return new Brain<>(); }
   public Brain<?> getBrain() { return this.brain; }

   @Override
   public void baseTick() {
      super.baseTick();
      this.yHeadRotO = this.yHeadRot;
      this.yBodyRotO = this.yBodyRot;
      if (this.hurtTime > 0) this.hurtTime--;
      if (this.isDeadOrDying() && this.level().isClientSide == false) this.tickDeath();
      if (!this.isDeadOrDying()) this.tickEffects();
   }

   @Override
   public void tick() {
      super.tick();
      // Finishes use straight through the item, with none of the NeoForge use-item events,
      // particles or sounds that Minecraft has.
      if (this.isUsingItem() && --this.useItemRemaining == 0) {
         this.setItemInHand(this.usedHand, this.useItem.getItem().finishUsingItem(this.useItem, this.level(), this));
         this.stopUsingItem();
      }
      if (!this.isRemoved()) this.aiStep();
      double dx = this.getX() - this.xo, dz = this.getZ() - this.zo;
      this.walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
   }

   /**
    * Only calls serverAiStep; Minecraft's aiStep also handles jumping, travel and collision
    * pushing, so here nothing moves by itself.
    */
   public void aiStep() { if (!this.isDeadOrDying() && !this.level().isClientSide) this.serverAiStep(); }

   protected void serverAiStep() {
   }

   /**
    * Removes the entity without broadcasting the death-particle event that Minecraft sends.
    */
   protected void tickDeath() { if (++this.deathTime >= 20 && !this.isRemoved()) this.remove(RemovalReason.KILLED); }

   protected void tickEffects() {
      for (MobEffectInstance instance : List.copyOf(this.activeEffects.values())) {
         if (!instance.tick(this)) this.activeEffects.remove(instance.getEffect().value(), instance);
      }
   }

   @Nullable
   public AttributeInstance getAttribute(Holder<Attribute> attribute) {
      return this.attributes.getInstance(attribute);
   }

   public double getAttributeValue(Holder<Attribute> attribute) { return this.attributes.getValue(attribute); }
   public float getHealth() { return this.health; }
   public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, this.getMaxHealth())); }
   public final float getMaxHealth() { return (float) this.getAttributeValue(Attributes.MAX_HEALTH); }
   public void heal(float amount) { if (this.getHealth() > 0.0F) this.setHealth(this.getHealth() + amount); }
   public boolean isDeadOrDying() { return this.health <= 0.0F; }

   @Override
   public boolean isAlive() { return !this.isRemoved() && this.health > 0.0F; }

   @Override
   public boolean hurt(DamageSource source, float amount) {
      if (this.isInvulnerableTo(source) || this.level().isClientSide || this.isDeadOrDying()) return false;
      // Takes the raw amount off health, with no armour, absorption, effect or enchantment
      // reduction, no invulnerability ticks, no knockback and no NeoForge damage events, all of
      // which Minecraft applies.
      this.setHealth(this.getHealth() - amount);
      this.hurtTime = 10;
      this.noActionTime = 0;
      Entity attacker = source.getEntity();
      if (attacker instanceof LivingEntity living && attacker != this) {
         this.setLastHurtByMob(living);
         living.setLastHurtMob(this);
         // This is never cleared here, so any later death counts as recently hit by this player;
         // in Minecraft that credit lapses after 100 ticks.
         if (living instanceof Player player) this.lastHurtByPlayer = player;
      }
      if (this.isDeadOrDying()) this.die(source);
      return true;
   }

   public void die(DamageSource source) {
      // No NeoForge death event is posted and no kill credit is given, unlike Minecraft, where a
      // cancelled death event stops the death.
      if (this.isRemoved() || this.dead) return;
      this.dead = true;
      if (this.level() instanceof ServerLevel serverLevel) { this.dropAllDeathLoot(serverLevel, source); }
   }

   protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
      boolean recentlyHit = this.lastHurtByPlayer != null;
      this.captureDrops = new ArrayList<>();
      // Only the subclass hook adds drops; Minecraft also rolls the entity's loot table at this
      // point.
      this.dropCustomDeathLoot(level, source, recentlyHit);
      Collection<ItemEntity> drops = this.captureDrops;
      this.captureDrops = null;
      LivingDropsEvent drop = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, recentlyHit));
      if (!drop.isCanceled()) drops.forEach(level::addFreshEntity);
      LivingExperienceDropEvent xp = NeoForge.EVENT_BUS.post(
            new LivingExperienceDropEvent(this, this.lastHurtByPlayer, this.getExperienceReward(level, source.getEntity())));
      // The experience is only stored; Minecraft spawns experience orbs worth the event's amount.
      this.droppedExperience = xp.isCanceled() ? 0 : xp.getDroppedExperience();
   }

   protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
   }

   protected int getExperienceReward(ServerLevel level, @Nullable Entity killer) { return 0; }
   public int getNoActionTime() { return this.noActionTime; }
   public int getDroppedExperience() { return this.droppedExperience; }
   public ResourceKey<LootTable> getLootTable() { return this.getType().getDefaultLootTable(); }

   @Nullable
   public LivingEntity getLastHurtByMob() { return this.lastHurtByMob; }
   public int getLastHurtByMobTimestamp() { return this.lastHurtByMobTimestamp; }

   public void setLastHurtByMob(@Nullable LivingEntity entity) {
      this.lastHurtByMob = entity;
      this.lastHurtByMobTimestamp = this.tickCount;
   }

   @Nullable
   public LivingEntity getLastHurtMob() { return this.lastHurtMob; }
   public int getLastHurtMobTimestamp() { return this.lastHurtMobTimestamp; }

   public void setLastHurtMob(Entity entity) {
      this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
      this.lastHurtMobTimestamp = this.tickCount;
   }

   public boolean canAttack(LivingEntity target) {
      if (target instanceof Player && this.level().getDifficulty() == Difficulty.PEACEFUL) return false;
      return target.canBeSeenAsEnemy();
   }

   public boolean canBeSeenAsEnemy() { return !this.isInvulnerable() && this.canBeSeenByAnyone(); }
   public boolean canBeSeenByAnyone() { return !this.isSpectator() && this.isAlive(); }

   public boolean hasLineOfSight(Entity other) {
      if (other.level() != this.level()) return false;
      Vec3 from = this.getEyePosition(), to = other.getEyePosition();
      if (to.distanceTo(from) > 128.0) return false;
      return this.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
            .getType() == HitResult.Type.MISS;
   }

   public boolean hasEffect(Holder<MobEffect> effect) { return this.activeEffects.containsKey(effect.value()); }
   public boolean addEffect(MobEffectInstance instance) { return this.addEffect(instance, null); }

   @Override
   public boolean isInvulnerableTo(DamageSource source) {
      return super.isInvulnerableTo(source) || this.level() instanceof ServerLevel level
            && net.minecraft.world.item.enchantment.EnchantmentHelper.isImmuneToDamage(level, this, source);
   }

   public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
      if (!this.canBeAffected(instance)) return false;
      MobEffectInstance current = this.activeEffects.get(instance.getEffect().value());
      if (current == null) {
         MobEffectInstance copy = new MobEffectInstance(instance.getEffect(), instance.getDuration(),
               instance.getAmplifier(), instance.isAmbient(), instance.isVisible());
         this.activeEffects.put(instance.getEffect().value(), copy);
         instance.getEffect().value().onEffectStarted(this, instance.getAmplifier());
         return true;
      }
      return current.update(instance);
   }

   /**
    * Always true, so every effect applies; Minecraft refuses some effects by entity type and lets
    * a NeoForge event decide.
    */
   public boolean canBeAffected(MobEffectInstance instance) { return true; }
   public ItemStack getItemBySlot(EquipmentSlot slot) { return this.equipment.getOrDefault(slot, ItemStack.EMPTY); }
   public void setItemSlot(EquipmentSlot slot, ItemStack stack) { this.equipment.put(slot, stack); }

   public ItemStack getItemInHand(InteractionHand hand) {
      return this.getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
   }

   public void setItemInHand(InteractionHand hand, ItemStack stack) {
      this.setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
   }

   public void startUsingItem(InteractionHand hand) {
      ItemStack stack = this.getItemInHand(hand);
      if (stack.isEmpty() || this.isUsingItem()) return;
      this.useItem = stack;
      this.usedHand = hand;
      this.useItemRemaining = stack.getItem().getUseDuration(stack, this);
   }

   public boolean isUsingItem() { return !this.useItem.isEmpty(); }

   public void stopUsingItem() {
      this.useItem = ItemStack.EMPTY;
      this.useItemRemaining = 0;
   }

   public ItemStack getMainHandItem() { return this.getItemBySlot(EquipmentSlot.MAINHAND); }
   public ItemStack getOffhandItem() { return this.getItemBySlot(EquipmentSlot.OFFHAND); }

   public boolean isHolding(Predicate<ItemStack> predicate) {
      return predicate.test(this.getMainHandItem()) || predicate.test(this.getOffhandItem());
   }

   @Override
   public float getYHeadRot() { return this.yHeadRot; }

   @Override
   public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

   @Override
   public void moveTo(double x, double y, double z, float yRot, float xRot) {
      super.moveTo(x, y, z, yRot, xRot);
      this.yHeadRotO = this.yHeadRot;
      this.yBodyRotO = this.yBodyRot;
   }

   @Override
   protected void addAdditionalSaveData(CompoundTag tag) {
      // Only health, hurt time and death time are saved; Minecraft also writes effects,
      // attributes, absorption and brain memories.
      tag.putFloat("Health", this.health);
      tag.putShort("HurtTime", (short) this.hurtTime);
      tag.putShort("DeathTime", (short) this.deathTime);
   }

   @Override
   protected void readAdditionalSaveData(CompoundTag tag) {
      if (tag.contains("Health")) this.setHealth(tag.getFloat("Health"));
      this.hurtTime = tag.getShort("HurtTime");
      this.deathTime = tag.getShort("DeathTime");
   }
}
