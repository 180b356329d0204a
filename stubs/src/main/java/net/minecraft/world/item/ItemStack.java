// Stand-in for Minecraft's ItemStack: an item, a count, a damage value, enchantments and data
// components; saves to and parses from NBT (components through their type codecs, keyed by registry id).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
   public static final ItemStack EMPTY = new ItemStack((Void) null);
   @Nullable
   private final Item item;
   private int count;
   private int damage;
   private ItemEnchantments enchantments = ItemEnchantments.EMPTY;
   /**
    * The game gives each stack its item's default components, so get returns them without a set;
    * here only explicitly set or parsed components exist, and damage and enchantments live in
    * separate fields.
    */
   private final Map<DataComponentType<?>, Object> components = new HashMap<>();

   public ItemStack(ItemLike item) {
      this(item, 1);
   }

   public ItemStack(ItemLike item, int count) {
      this.item = item.asItem();
      this.count = count;
   }

   private ItemStack(@Nullable Void unused) { this.item = null; }

   public boolean isEmpty() {
      return this == EMPTY || item == null || item == Items.AIR || count <= 0;
   }

   public Item getItem() {
      return isEmpty() ? Items.AIR : item;
   }

   public int getCount() {
      return isEmpty() ? 0 : count;
   }

   public void setCount(int count) { this.count = count; }

   public void grow(int amount) {
      setCount(count + amount);
   }

   public void shrink(int amount) {
      grow(-amount);
   }

   public ItemStack split(int amount) {
      int taken = Math.min(amount, getCount());
      ItemStack part = copyWithCount(taken);
      shrink(taken);
      return part;
   }

   public ItemStack copy() {
      return copyWithCount(getCount());
   }

   public ItemStack copyWithCount(int count) {
      if (isEmpty()) return EMPTY;
      ItemStack copy = new ItemStack(item, count);
      copy.damage = damage;
      copy.enchantments = enchantments;
      copy.components.putAll(components);
      return copy;
   }

   @SuppressWarnings("unchecked")
   @Nullable
   public <T> T get(DataComponentType<? extends T> type) {
      return (T) components.get(type);
   }

   public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
      T value = get(type);
      return value != null ? value : fallback;
   }

   public boolean has(DataComponentType<?> type) {
      return components.containsKey(type);
   }

   @SuppressWarnings("unchecked")
   @Nullable
   public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
      return (T) (value == null ? components.remove(type) : components.put(type, value));
   }

   @SuppressWarnings("unchecked")
   @Nullable
   public <T> T remove(DataComponentType<? extends T> type) {
      return (T) components.remove(type);
   }

   public Component getHoverName() {
      Component name = get(DataComponents.CUSTOM_NAME);
      return name != null ? name : getItem().getName(this);
   }

   public int getMaxDamage() {
      return getItem().getMaxDamage();
   }

   public boolean isDamageableItem() {
      return getMaxDamage() > 0;
   }

   public boolean isDamaged() {
      return isDamageableItem() && damage > 0;
   }

   public int getDamageValue() { return damage; }

   public void setDamageValue(int damage) {
      this.damage = Math.max(0, Math.min(damage, getMaxDamage()));
   }

   public ItemEnchantments getEnchantments() { return enchantments; }

   public boolean isEnchanted() {
      return !enchantments.isEmpty();
   }

   public void enchant(Holder<Enchantment> enchantment, int level) {
      ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(enchantments);
      mutable.upgrade(enchantment, level);
      enchantments = mutable.toImmutable();
   }

   public Tag save(HolderLookup.Provider registries) {
      if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
      CompoundTag tag = new CompoundTag();
      tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
      tag.putInt("count", count);
      CompoundTag saved = new CompoundTag();
      if (damage > 0) saved.putInt("minecraft:damage", damage);
      if (!enchantments.isEmpty()) {
         CompoundTag levels = new CompoundTag();
         for (Object2IntMap.Entry<Holder<Enchantment>> e : enchantments.entrySet()) {
            e.getKey().unwrapKey().ifPresent(key -> levels.putInt(key.location().toString(), e.getIntValue()));
         }
         saved.put("minecraft:enchantments", levels);
      }
      components.forEach((type, value) -> encode(type, value, saved));
      if (!saved.isEmpty()) tag.put("components", saved);
      return tag;
   }

   private static <T> void encode(DataComponentType<T> type, Object value, CompoundTag saved) {
      ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
      if (id == null || type.codec() == null) return;
      @SuppressWarnings("unchecked")
      T typed = (T) value;
      // A component that fails to encode is skipped here; the game's save throws on an encoding
      // error.
      type.codec().encodeStart(NbtOps.INSTANCE, typed).result().ifPresent(encoded -> saved.put(id.toString(), encoded));
   }

   public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
      return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
   }

   @SuppressWarnings({"unchecked", "rawtypes"})
   public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag nbt) {
      if (!(nbt instanceof CompoundTag tag)) return Optional.empty();
      ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
      Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
      if (item == null || item == Items.AIR) return Optional.empty();
      // The game's codec only accepts counts from 1 to 99; here any stored count is taken as is.
      ItemStack stack = new ItemStack(item, tag.contains("count") ? tag.getInt("count") : 1);
      CompoundTag saved = tag.getCompound("components");
      for (String key : saved.getAllKeys()) {
         if (key.equals("minecraft:damage")) {
            stack.damage = saved.getInt(key);
         } else if (key.equals("minecraft:enchantments")) {
            CompoundTag levels = saved.getCompound(key);
            for (String ench : levels.getAllKeys()) {
               ResourceLocation enchId = ResourceLocation.tryParse(ench);
               if (enchId == null) continue;
               registries.lookupOrThrow(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, enchId))
                     .ifPresent(holder -> stack.enchant(holder, levels.getInt(ench)));
            }
         } else {
            ResourceLocation typeId = ResourceLocation.tryParse(key);
            DataComponentType type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(typeId).orElse(null);
            if (type == null || type.codec() == null) continue;
            type.codec().parse(NbtOps.INSTANCE, saved.get(key)).result().ifPresent(value -> stack.components.put(type, value));
         }
      }
      return Optional.of(stack);
   }

   @Override
   public String toString() {
      return getCount() + " " + getItem();
   }
}
