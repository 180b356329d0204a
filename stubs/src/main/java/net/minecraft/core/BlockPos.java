// Stand-in for Minecraft's BlockPos: an immutable block position, with MutableBlockPos.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
   public static final BlockPos ZERO = new BlockPos(0, 0, 0);
   private static final int XZ_BITS = 26, Y_BITS = 12;
   private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
   private static final int Z_OFFSET = Y_BITS, X_OFFSET = Y_BITS + XZ_BITS;

   public BlockPos(int x, int y, int z) {
      super(x, y, z);
   }

   public BlockPos(Vec3i v) {
      this(v.getX(), v.getY(), v.getZ());
   }

   public static long asLong(int x, int y, int z) {
      return ((long) x & XZ_MASK) << X_OFFSET | ((long) y & Y_MASK) | ((long) z & XZ_MASK) << Z_OFFSET;
   }

   public static int getX(long packed) { return (int) (packed << (64 - X_OFFSET - XZ_BITS) >> (64 - XZ_BITS)); }
   public static int getY(long packed) { return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS)); }
   public static int getZ(long packed) { return (int) (packed << (64 - Z_OFFSET - XZ_BITS) >> (64 - XZ_BITS)); }

   public static BlockPos of(long packed) {
      return new BlockPos(getX(packed), getY(packed), getZ(packed));
   }

   public long asLong() {
      return asLong(this.getX(), this.getY(), this.getZ());
   }

   public static BlockPos containing(double x, double y, double z) {
      return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
   }

   public static BlockPos containing(Position p) {
      return containing(p.x(), p.y(), p.z());
   }

   @Override
   public BlockPos offset(int dx, int dy, int dz) {
      return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
   }

   public BlockPos offset(Vec3i v) { return this.offset(v.getX(), v.getY(), v.getZ()); }
   public BlockPos subtract(Vec3i v) { return this.offset(-v.getX(), -v.getY(), -v.getZ()); }
   public BlockPos above() { return this.relative(Direction.UP); }
   public BlockPos below() { return this.relative(Direction.DOWN); }
   public BlockPos relative(Direction dir) { return this.relative(dir, 1); }

   public BlockPos relative(Direction dir, int n) {
      return this.offset(dir.getStepX() * n, dir.getStepY() * n, dir.getStepZ() * n);
   }

   public BlockPos immutable() { return this; }
   public MutableBlockPos mutable() { return new MutableBlockPos(this.getX(), this.getY(), this.getZ()); }

   public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
      return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
            Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
   }

   public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
      int w = x1 - x0 + 1, h = y1 - y0 + 1, d = z1 - z0 + 1;
      long total = (long) w * h * d;
      return () -> new Iterator<>() {
         private final MutableBlockPos cursor = new MutableBlockPos();
         private long index;

         @Override
         public boolean hasNext() { return index < total; }

         @Override
         public BlockPos next() {
            if (index >= total) throw new NoSuchElementException();
            int i = (int) (index % w), j = (int) (index / w % h), k = (int) (index / w / h);
            index++;
            return cursor.set(x0 + i, y0 + j, z0 + k);
         }
      };
   }

   public static class MutableBlockPos extends BlockPos {
      public MutableBlockPos() { this(0, 0, 0); }
      public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

      public MutableBlockPos set(int x, int y, int z) {
         this.setX(x);
         this.setY(y);
         this.setZ(z);
         return this;
      }

      public MutableBlockPos setWithOffset(Vec3i v, int dx, int dy, int dz) {
         return this.set(v.getX() + dx, v.getY() + dy, v.getZ() + dz);
      }

      public MutableBlockPos setWithOffset(Vec3i v, Direction dir) {
         return this.setWithOffset(v, dir.getStepX(), dir.getStepY(), dir.getStepZ());
      }

      public MutableBlockPos move(int dx, int dy, int dz) {
         return this.set(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
      }

      @Override
      public MutableBlockPos setX(int x) { super.setX(x); return this; }

      @Override
      public MutableBlockPos setY(int y) { super.setY(y); return this; }

      @Override
      public MutableBlockPos setZ(int z) { super.setZ(z); return this; }

      @Override
      public BlockPos offset(int dx, int dy, int dz) {
         return new BlockPos(this.getX() + dx, this.getY() + dy, this.getZ() + dz);
      }

      @Override
      public BlockPos immutable() { return new BlockPos(this); }
   }
}
