// Stand-in for Minecraft's CustomData: an immutable wrapper of an NBT compound kept on a stack.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class CustomData {
   public static final CustomData EMPTY = new CustomData(new CompoundTag());
   public static final Codec<CustomData> CODEC = CompoundTag.CODEC.xmap(CustomData::new, data -> data.tag);
   private final CompoundTag tag;

   private CustomData(CompoundTag tag) { this.tag = tag; }

   public static CustomData of(CompoundTag tag) {
      return new CustomData(tag.copy());
   }

   public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
      CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
      updater.accept(tag);
      if (tag.isEmpty()) stack.remove(type); else stack.set(type, new CustomData(tag));
   }

   public CompoundTag copyTag() {
      return tag.copy();
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof CustomData other && tag.equals(other.tag);
   }

   @Override
   public int hashCode() {
      return tag.hashCode();
   }

   @Override
   public String toString() {
      return tag.toString();
   }
}
