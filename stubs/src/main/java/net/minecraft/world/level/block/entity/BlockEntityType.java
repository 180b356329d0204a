// Stand-in for Minecraft's BlockEntityType: a factory for one kind of block entity,
// valid on a set of blocks. (The unused DataFixer type argument is taken as a plain Object.)
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BlockEntityType<T extends BlockEntity> {
   public static final BlockEntityType<ChestBlockEntity> CHEST = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, "chest",
         Builder.of(ChestBlockEntity::new, Blocks.CHEST).build(null));
   private final BlockEntitySupplier<? extends T> factory;

   /**
    * The valid blocks and data type are dropped and only the factory is kept, so nothing checks
    * which blocks this type may sit on.
    */
   public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, @Nullable Object dataType) {
      this.factory = factory;
   }

   @Nullable
   public T create(BlockPos pos, BlockState state) {
      return factory.create(pos, state);
   }

   @FunctionalInterface
   public interface BlockEntitySupplier<T extends BlockEntity> {
      T create(BlockPos pos, BlockState state);
   }

   public static final class Builder<T extends BlockEntity> {
      private final BlockEntitySupplier<? extends T> factory;
      private final Set<Block> validBlocks;

      private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
         this.factory = factory;
         this.validBlocks = validBlocks;
      }

      public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
         return new Builder<>(factory, Set.of(validBlocks));
      }

      public BlockEntityType<T> build(@Nullable Object dataType) {
         return new BlockEntityType<>(factory, validBlocks, dataType);
      }
   }
}
