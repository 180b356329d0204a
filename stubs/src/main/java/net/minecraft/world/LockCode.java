// Stand-in for Minecraft's LockCode: a container lock opened by an item named like the key.
package net.minecraft.world;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record LockCode(String key) {
   public static final LockCode NO_LOCK = new LockCode("");
   public static final String TAG_LOCK = "Lock";

   public boolean unlocksWith(ItemStack stack) {
      if (key.isEmpty()) return true;
      return !stack.isEmpty() && stack.has(DataComponents.CUSTOM_NAME) && key.equals(stack.getHoverName().getString());
   }

   public void addToTag(CompoundTag tag) {
      if (!key.isEmpty()) tag.putString(TAG_LOCK, key);
   }

   public static LockCode fromTag(CompoundTag tag) {
      return tag.contains(TAG_LOCK, 8) ? new LockCode(tag.getString(TAG_LOCK)) : NO_LOCK;
   }
}
