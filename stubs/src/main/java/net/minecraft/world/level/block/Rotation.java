// Stand-in for Minecraft's Rotation: quarter turns about the Y axis.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public enum Rotation {
   NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

   public Direction rotate(Direction direction) {
      if (direction.getAxis() == Direction.Axis.Y) return direction;
      return switch (this) {
         case NONE -> direction;
         case CLOCKWISE_90 -> direction.getClockWise();
         case CLOCKWISE_180 -> direction.getOpposite();
         case COUNTERCLOCKWISE_90 -> direction.getCounterClockWise();
      };
   }

   public static Rotation getRandom(RandomSource random) {
      return values()[random.nextInt(4)];
   }

   public static List<Rotation> getShuffled(RandomSource random) {
      List<Rotation> rotations = new ArrayList<>(List.of(values()));
      for (int i = rotations.size(); i > 1; i--) {
         rotations.set(i - 1, rotations.set(random.nextInt(i), rotations.get(i - 1)));
      }
      return rotations;
   }
}
