// Stand-in for Minecraft's RandomSpreadType: how a start is spread in its cell.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public enum RandomSpreadType implements StringRepresentable {
   LINEAR("linear"), TRIANGULAR("triangular");

   public static final Codec<RandomSpreadType> CODEC = StringRepresentable.fromEnum(RandomSpreadType::values);
   private final String id;

   RandomSpreadType(String id) { this.id = id; }

   public int evaluate(RandomSource random, int limit) {
      return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
   }

   @Override
   public String getSerializedName() { return id; }
}
