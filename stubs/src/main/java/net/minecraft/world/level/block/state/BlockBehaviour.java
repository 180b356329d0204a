// Stand-in for Minecraft's BlockBehaviour: block behaviour hooks, their per-state
// delegates (BlockStateBase, a mixin target: getDirectSignal, getDestroyProgress) and block Properties.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
   protected final Properties properties;

   protected BlockBehaviour(Properties properties) { this.properties = properties; }
   public Properties properties() { return properties; }

   protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
   }

   protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
      if (state.hasBlockEntity() && !state.is(newState.getBlock())) {
         level.removeBlockEntity(pos);
      }
   }

   protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
   }

   protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
         InteractionHand hand, BlockHitResult hit) {
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
   }

   protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
      return InteractionResult.PASS;
   }

   protected boolean isSignalSource(BlockState state) { return false; }
   protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }
   protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

   protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return Shapes.block();
   }

   protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return properties.hasCollision ? state.getShape(level, pos) : Shapes.empty();
   }

   protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }
   protected boolean canBeReplaced(BlockState state) { return properties.replaceable; }

   protected FluidState getFluidState(BlockState state) {
      return Fluids.EMPTY.defaultFluidState();
   }

   protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
      float hardness = state.getDestroySpeed(level, pos);
      if (hardness == -1.0F) return 0.0F;
      if (hardness == 0.0F) return 1.0F;
      // Unlike Minecraft, which divides the player's dig speed by hardness and by 30 or 100
      // depending on whether the player's tool is correct, this uses 1 as the numerator and picks
      // 100 whenever the block requires a tool; a hardness of 2 with requiresCorrectToolForDrops
      // gives 1/2/100 = 0.005 per tick. A hardness of 0 returns 1 here.
      return 1.0F / hardness / (properties.requiresCorrectToolForDrops ? 100 : 30);
   }

   /**
    * Minecraft's default rotate and mirror return the state unchanged, whereas this stub turns
    * every DirectionProperty, reading from the original state and keeping a turned value only if
    * the property allows it; a FACING of north under CLOCKWISE_90 becomes east.
    */
   protected BlockState rotate(BlockState state, Rotation rotation) {
      return turn(state, rotation::rotate);
   }

   protected BlockState mirror(BlockState state, Mirror mirror) {
      return turn(state, mirror::mirror);
   }

   private static BlockState turn(BlockState state, java.util.function.UnaryOperator<Direction> turn) {
      BlockState result = state;
      for (Property<?> p : state.getValues().keySet()) {
         if (p instanceof DirectionProperty dp) {
            Direction turned = turn.apply(state.getValue(dp));
            if (dp.getPossibleValues().contains(turned)) result = result.setValue(dp, turned);
         }
      }
      return result;
   }

   public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
      protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
         super(owner, values);
      }

      protected abstract BlockState asState();

      public Block getBlock() { return owner; }

      public boolean is(Block block) {
         return owner == block;
      }

      public boolean is(TagKey<Block> tag) {
         return Blocks.TAGS.getOrDefault(tag, java.util.Set.of()).contains(owner);
      }

      public boolean isAir() {
         return owner.properties().isAir;
      }

      public boolean canBeReplaced() {
         return owner.canBeReplaced(asState());
      }

      public boolean canSurvive(LevelReader level, BlockPos pos) {
         return owner.canSurvive(asState(), level, pos);
      }

      /**
       * Minecraft bases this on whether the state is solid and excludes cobweb and bamboo sapling,
       * while this stub uses only the collision flag and air.
       */
      public boolean blocksMotion() {
         return owner.properties().hasCollision && !isAir();
      }

      public boolean ignitedByLava() {
         return owner.properties().ignitedByLava;
      }

      public boolean hasBlockEntity() {
         return owner instanceof EntityBlock;
      }

      public int getLightEmission() {
         return owner.properties().lightEmission.applyAsInt(asState());
      }

      public FluidState getFluidState() {
         return owner.getFluidState(asState());
      }

      public float getDestroySpeed(BlockGetter level, BlockPos pos) {
         return owner.properties().destroyTime;
      }

      public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
         return owner.getDestroyProgress(asState(), player, level, pos);
      }

      public boolean isSignalSource() {
         return owner.isSignalSource(asState());
      }

      public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
         return owner.getSignal(asState(), level, pos, direction);
      }

      public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) {
         return owner.getDirectSignal(asState(), level, pos, direction);
      }

      /**
       * Minecraft asks a per-block predicate that defaults to a full-block collision shape,
       * whereas this stub reads a flag and always says no for signal sources.
       */
      public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
         return owner.properties().isRedstoneConductor && !isSignalSource();
      }

      public VoxelShape getShape(BlockGetter level, BlockPos pos) {
         return owner.getShape(asState(), level, pos, CollisionContext.empty());
      }

      public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
         return getCollisionShape(level, pos, CollisionContext.empty());
      }

      public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
         return owner.getCollisionShape(asState(), level, pos, context);
      }

      public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
         owner.onPlace(asState(), level, pos, oldState, movedByPiston);
      }

      public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
         owner.onRemove(asState(), level, pos, newState, movedByPiston);
      }

      public void entityInside(Level level, BlockPos pos, Entity entity) {
         owner.entityInside(asState(), level, pos, entity);
      }

      public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
         return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
      }

      public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
         return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
      }

      public BlockState rotate(Rotation rotation) {
         return owner.rotate(asState(), rotation);
      }

      public BlockState mirror(Mirror mirror) {
         return owner.mirror(asState(), mirror);
      }

      @Nullable
      public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
         return owner instanceof EntityBlock entityBlock ? entityBlock.getTicker(level, asState(), type) : null;
      }
   }

   public static class Properties {
      boolean hasCollision = true;
      boolean isAir;
      boolean replaceable;
      boolean ignitedByLava;
      boolean requiresCorrectToolForDrops;
      boolean isRedstoneConductor = true;
      float destroyTime;
      java.util.function.ToIntFunction<BlockState> lightEmission = s -> 0;

      public static Properties of() {
         return new Properties();
      }

      /**
       * The explosion resistance is ignored in this stub.
       */
      public Properties strength(float destroyTime, float explosionResistance) {
         this.destroyTime = destroyTime;
         return this;
      }

      public Properties strength(float strength) {
         return strength(strength, strength);
      }

      public Properties noCollission() {
         this.hasCollision = false;
         this.isRedstoneConductor = false;
         return this;
      }

      /**
       * Here noOcclusion also makes the block a non-conductor, which Minecraft's noOcclusion does
       * not do.
       */
      public Properties noOcclusion() {
         this.isRedstoneConductor = false;
         return this;
      }

      public Properties lightLevel(java.util.function.ToIntFunction<BlockState> lightEmission) {
         this.lightEmission = lightEmission;
         return this;
      }

      public Properties air() {
         this.isAir = true;
         return this;
      }

      public Properties replaceable() {
         this.replaceable = true;
         return this;
      }

      public Properties ignitedByLava() {
         this.ignitedByLava = true;
         return this;
      }

      public Properties requiresCorrectToolForDrops() {
         this.requiresCorrectToolForDrops = true;
         return this;
      }

   }
}
