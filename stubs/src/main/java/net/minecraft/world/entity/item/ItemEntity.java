// Stand-in for Minecraft's ItemEntity: a dropped item stack, gone after 5 minutes.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
   private static final int LIFETIME = 6000;
   private ItemStack item = ItemStack.EMPTY;
   private int age;
   private int pickupDelay;

   public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

   public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
      this(EntityType.ITEM, level);
      this.setPos(x, y, z);
      this.item = stack;
      this.pickupDelay = 10;
   }

   @Override
   public void tick() {
      super.tick();
      if (this.pickupDelay > 0) this.pickupDelay--;
      // Minecraft keeps an item with age -32768 forever; this stub has no such case and counts
      // every age up to 6000.
      if (!this.level().isClientSide && (++this.age >= LIFETIME || this.item.isEmpty())) this.discard();
   }

   @Override
   protected void addAdditionalSaveData(CompoundTag tag) {
      tag.putShort("Age", (short) this.age);
      tag.putShort("PickupDelay", (short) this.pickupDelay);
      if (!this.item.isEmpty()) tag.put("Item", this.item.save(this.registryAccess()));
   }

   @Override
   protected void readAdditionalSaveData(CompoundTag tag) {
      this.age = tag.getShort("Age");
      this.pickupDelay = tag.getShort("PickupDelay");
      this.item = tag.contains("Item") ? ItemStack.parseOptional(this.registryAccess(), tag.getCompound("Item")) : ItemStack.EMPTY;
   }
}
