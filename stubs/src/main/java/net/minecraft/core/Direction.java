// Stand-in for Minecraft's Direction: the six block faces, with Axis, AxisDirection and Plane.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
   DOWN(1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, 0, -1, 0),
   UP(0, -1, "up", AxisDirection.POSITIVE, Axis.Y, 0, 1, 0),
   NORTH(3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, 0, 0, -1),
   SOUTH(2, 0, "south", AxisDirection.POSITIVE, Axis.Z, 0, 0, 1),
   WEST(5, 1, "west", AxisDirection.NEGATIVE, Axis.X, -1, 0, 0),
   EAST(4, 3, "east", AxisDirection.POSITIVE, Axis.X, 1, 0, 0);

   private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
   private final int oppositeIndex;
   private final int data2d;
   private final String name;
   private final Axis axis;
   private final Vec3i normal;

   /**
    * The axis direction is dropped in this stub, unlike Minecraft's Direction, which keeps it and
    * returns it from getAxisDirection().
    */
   Direction(int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, int x, int y, int z) {
      this.oppositeIndex = oppositeIndex;
      this.data2d = data2d;
      this.name = name;
      this.axis = axis;
      this.normal = new Vec3i(x, y, z);
   }

   public Axis getAxis() { return this.axis; }
   public Direction getOpposite() { return values()[this.oppositeIndex]; }

   public Direction getClockWise() {
      return switch (this) {
         case NORTH -> EAST;
         case EAST -> SOUTH;
         case SOUTH -> WEST;
         case WEST -> NORTH;
         default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
      };
   }

   public Direction getCounterClockWise() {
      return this.getClockWise().getOpposite();
   }

   public int getStepX() { return this.normal.getX(); }
   public int getStepY() { return this.normal.getY(); }
   public int getStepZ() { return this.normal.getZ(); }

   @Override
   public String getSerializedName() { return this.name; }
   public float toYRot() { return (float) ((this.data2d & 3) * 90); }
   public static Direction from2DDataValue(int value) { return BY_2D[Math.abs(value % 4)]; }
   public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

   @Override
   public String toString() { return this.name; }

   public enum Axis implements StringRepresentable, Predicate<Direction> {
      X("x"), Y("y"), Z("z");

      private final String name;

      Axis(String name) { this.name = name; }

      @Override
      public String getSerializedName() { return this.name; }
      public boolean isVertical() { return this == Y; }
      public boolean isHorizontal() { return this != Y; }
      public Plane getPlane() { return this == Y ? Plane.VERTICAL : Plane.HORIZONTAL; }

      @Override
      public boolean test(Direction d) { return d != null && d.getAxis() == this; }

      @Override
      public String toString() { return this.name; }
   }

   public enum AxisDirection {
      POSITIVE(1, "Towards positive"), NEGATIVE(-1, "Towards negative");

      private final String name;

      /**
       * The step is not kept in this stub, unlike Minecraft, whose AxisDirection stores it and
       * returns it from getStep().
       */
      AxisDirection(int step, String name) {
         this.name = name;
      }

      @Override
      public String toString() { return this.name; }
   }

   public enum Plane implements Iterable<Direction>, Predicate<Direction> {
      HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

      private final Direction[] faces;

      Plane(Direction... faces) { this.faces = faces; }

      @Override
      public boolean test(Direction d) { return d != null && d.getAxis().getPlane() == this; }

      @Override
      public Iterator<Direction> iterator() { return Arrays.asList(this.faces).iterator(); }
   }
}
