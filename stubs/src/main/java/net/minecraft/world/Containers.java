// Stand-in for Minecraft's Containers: drops item stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Containers {

   public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
      RandomSource random = level.getRandom();
      // Fixed here; Minecraft reads the item entity type's width, which is also 0.25.
      double width = 0.25;
      double px = Math.floor(x) + random.nextDouble() * (1.0 - width) + width / 2;
      double py = Math.floor(y) + random.nextDouble() * (1.0 - width);
      double pz = Math.floor(z) + random.nextDouble() * (1.0 - width) + width / 2;
      while (!stack.isEmpty()) {
         ItemEntity item = new ItemEntity(level, px, py, pz, stack.split(random.nextInt(21) + 10));
         item.setDeltaMovement(new Vec3(spread(random, 0.0), spread(random, 0.2), spread(random, 0.0)));
         level.addFreshEntity(item);
      }
   }

   private static double spread(RandomSource random, double mean) {
      return mean + 0.11485 * (random.nextDouble() - random.nextDouble());
   }
}
