// Stand-in for Minecraft's ExtraCodecs: extra codecs (only those used).
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
   public static final Codec<Integer> NON_NEGATIVE_INT = Codec.INT.flatXmap(ExtraCodecs::nonNegative, ExtraCodecs::nonNegative);

   private static DataResult<Integer> nonNegative(Integer value) {
      return value >= 0 ? DataResult.success(value) : DataResult.error(() -> "Value must be non-negative: " + value);
   }
}
