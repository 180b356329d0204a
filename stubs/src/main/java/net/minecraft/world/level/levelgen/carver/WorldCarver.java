// Stand-in for Minecraft's WorldCarver: base of the carvers; CAVE cuts tunnels.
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
   /**
    * Minecraft's cave carver cuts branching tunnels and rooms. This one cuts a single 112-step
    * tunnel of radius under about 2.5 blocks and never reads or sets the carving mask. It also
    * gives each block a fresh MutableBoolean, so dirt turns to grass only under a block that was
    * itself grass or mycelium.
    */
   public static final WorldCarver<CarverConfiguration> CAVE = new WorldCarver<>() {
      public boolean isStartChunk(CarverConfiguration config, RandomSource random) { return random.nextFloat() <= config.probability(); }

      public boolean carve(CarvingContext context, CarverConfiguration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomeAccessor,
                     RandomSource random, Aquifer aquifer, ChunkPos chunkPos, CarvingMask carvingMask) {
         double x = chunkPos.getMinBlockX() + random.nextInt(16), y = config.minY() + random.nextInt(config.maxY() - config.minY()), z = chunkPos.getMinBlockZ() + random.nextInt(16);
         float yaw = random.nextFloat() * 7, pitch = random.nextFloat() - 0.5F;
         for (int step = 0; step < 112; step++, x += Math.cos(yaw), y += pitch, z += Math.sin(yaw), yaw += random.nextFloat() - 0.5F) {
            BlockPos center = BlockPos.containing(x, y, z);
            for (BlockPos at : BlockPos.betweenClosed(center.offset(-2, -2, -2), center.offset(2, 2, 2))) {
               if (new ChunkPos(at).equals(chunk.getPos()) && at.distToCenterSqr(x, y, z) < 6)
                  carveBlock(context, config, chunk, biomeAccessor, carvingMask, at.mutable(), new BlockPos.MutableBlockPos(), aquifer, new MutableBoolean());
            }
         }
         return true;
      }
   };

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
      if (pos.getY() <= config.lavaLevel()) { return Blocks.LAVA.defaultBlockState(); }
      return aquifer.computeSubstance(new DensityFunction.SinglePointContext(pos.getX(), pos.getY(), pos.getZ()), 0.0);
   }

   protected boolean canReplaceBlock(C config, BlockState state) { return state.is(config.replaceable()); }
}
