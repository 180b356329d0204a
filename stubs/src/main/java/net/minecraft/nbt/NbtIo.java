// Stand-in for Minecraft's NbtIo: reads binary NBT (the tag types that block templates hold).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

public class NbtIo {
   public static CompoundTag read(DataInput in) throws IOException {
      // Root type byte is ignored; the game throws IOException unless the root is a compound.
      in.readByte();
      in.readUTF();
      return (CompoundTag) read(in, 10);
   }

   private static Tag read(DataInput in, int type) throws IOException {
      switch (type) {
         case 1: return ByteTag.valueOf(in.readByte());
         case 3: return IntTag.valueOf(in.readInt());
         case 8: return StringTag.valueOf(in.readUTF());
         case 9:
            ListTag list = new ListTag();
            for (int element = in.readByte(), n = in.readInt(); n > 0; n--) list.add(read(in, element));
            return list;
         case 10:
            CompoundTag tag = new CompoundTag();
            for (int t; (t = in.readByte()) != 0; ) tag.put(in.readUTF(), read(in, t));
            return tag;
      }
      throw new IOException("Unsupported NBT tag type " + type);
   }
}
