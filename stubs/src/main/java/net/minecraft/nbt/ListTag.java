// Stand-in for Minecraft's ListTag: an NBT list whose elements all have one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
   private final List<Tag> list = new ArrayList<>();
   private byte type = TAG_END;

   public byte getId() { return TAG_LIST; }
   public byte getElementType() { return type; }

   private void check(Tag tag, boolean replacingOnly) {
      if (tag.getId() == TAG_END) throw new UnsupportedOperationException("Can't add an end tag to a list");
      if (type != TAG_END && type != tag.getId() && !replacingOnly)
         throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
      type = tag.getId();
   }

   public int size() {
      return list.size();
   }

   public Tag get(int index) {
      return list.get(index);
   }

   public Tag set(int index, Tag tag) {
      // A one-element list may change type; the game's set throws on any mismatch.
      check(tag, list.size() == 1);
      return list.set(index, tag);
   }

   public void add(int index, Tag tag) {
      check(tag, false);
      list.add(index, tag);
   }

   public Tag remove(int index) {
      Tag old = list.remove(index);
      if (list.isEmpty()) type = TAG_END;
      return old;
   }

   /**
    * Bad index throws here; the game returns 0.
    */
   public int getInt(int index) { return get(index) instanceof IntTag tag ? tag.getAsNumber().intValue() : 0; }

   public CompoundTag getCompound(int index) {
      return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag();
   }

   public String getString(int index) {
      return index >= 0 && index < size() ? get(index).getAsString() : "";
   }

   /**
    * Any number converts; the game gives 0 unless it's a DoubleTag, or FloatTag for getFloat.
    */
   public double getDouble(int index) {
      return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsDouble() : 0;
   }

   public float getFloat(int index) {
      return index >= 0 && index < size() && get(index) instanceof NumericTag n ? n.getAsFloat() : 0;
   }

   public ListTag copy() {
      ListTag copy = new ListTag();
      for (Tag tag : list) copy.add(tag.copy());
      return copy;
   }

   public String toString() {
      StringBuilder sb = new StringBuilder("[");
      for (int i = 0; i < list.size(); i++) sb.append(i > 0 ? "," : "").append(list.get(i));
      return sb.append(']').toString();
   }
}
