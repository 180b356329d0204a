// Stand-in for Minecraft's Block: a block type with its state definition.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class Block extends BlockBehaviour implements ItemLike {
   protected final StateDefinition<Block, BlockState> stateDefinition;
   private BlockState defaultBlockState;

   public Block(Properties properties) {
      super(properties);
      StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
      createBlockStateDefinition(builder);
      this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
      registerDefaultState(stateDefinition.any());
   }

   public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
      return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
   }

   protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }
   public final BlockState defaultBlockState() { return defaultBlockState; }

   @Nullable
   public BlockState getStateForPlacement(BlockPlaceContext context) {
      return defaultBlockState();
   }

   public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
   }

   @Override
   public Item asItem() {
      return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
   }

   public String getDescriptionId() {
      ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
      // The path is used as it stands, while Minecraft's description id turns each '/' in the path
      // into '.'.
      return key == null ? "block.unregistered" : "block." + key.getNamespace() + "." + key.getPath();
   }

   @Override
   public String toString() {
      ResourceLocation key = BuiltInRegistries.BLOCK.getKey(this);
      return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
   }
}
