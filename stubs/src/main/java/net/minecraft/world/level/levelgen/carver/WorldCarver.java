// Stand-in for Minecraft's WorldCarver: base of the cave/canyon carvers.
// carveBlock keeps Minecraft's descriptor: a project mixin injects at its head.
package net.minecraft.world.level.levelgen.carver;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.DensityFunction;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.jetbrains.annotations.Nullable;

public abstract class WorldCarver<C extends CarverConfiguration> {
   public abstract boolean carve(CarvingContext context, C config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeAccessor,
                         RandomSource random, Aquifer aquifer, ChunkPos chunkPos, CarvingMask carvingMask);

   public abstract boolean isStartChunk(C config, RandomSource random);

   protected boolean carveBlock(CarvingContext context, C config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeAccessor,
                        CarvingMask carvingMask, BlockPos.MutableBlockPos pos, BlockPos.MutableBlockPos checkPos, Aquifer aquifer,
                        MutableBoolean reachedSurface) {
      BlockState state = chunk.getBlockState(pos);
      if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.MYCELIUM)) { reachedSurface.setTrue(); }
      if (!canReplaceBlock(config, state)) { return false; }
      BlockState carved = getCarveState(config, pos, aquifer);
      if (carved == null) { return false; }
      chunk.setBlockState(pos, carved, false);
      if (reachedSurface.isTrue()) {
         checkPos.setWithOffset(pos, Direction.DOWN);
         if (chunk.getBlockState(checkPos).is(Blocks.DIRT)) {
            chunk.setBlockState(checkPos, Blocks.GRASS_BLOCK.defaultBlockState(), false);
         }
      }
      return true;
   }

   @Nullable
   private BlockState getCarveState(C config, BlockPos pos, Aquifer aquifer) {
      if (pos.getY() <= config.lavaLevel) { return Blocks.LAVA.defaultBlockState(); }
      return aquifer.computeSubstance(new DensityFunction.SinglePointContext(pos.getX(), pos.getY(), pos.getZ()), 0.0);
   }

   protected boolean canReplaceBlock(C config, BlockState state) { return state.is(config.replaceable); }
}
