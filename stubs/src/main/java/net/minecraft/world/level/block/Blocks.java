// Stand-in for Minecraft's Blocks: the vanilla blocks the mod touches, registered in
// BuiltInRegistries.BLOCK, plus the vanilla block-tag contents the stand-in knows (TAGS).
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
   /**
    * Holds only the members listed in the static block below; Minecraft fills tags from data
    * packs, and each of these tags holds more blocks there.
    */
   public static final Map<TagKey<Block>, Set<Block>> TAGS = new HashMap<>();

   public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
   public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
   public static final Block DEEPSLATE = register("deepslate", new Block(Properties.of().strength(3.0F, 6.0F).requiresCorrectToolForDrops()));
   public static final Block GRASS_BLOCK = block("grass_block", 0.6F);
   public static final Block DIRT = block("dirt", 0.5F);
   public static final Block COARSE_DIRT = block("coarse_dirt", 0.5F);
   public static final Block PODZOL = block("podzol", 0.5F);
   public static final Block ROOTED_DIRT = block("rooted_dirt", 0.5F);
   public static final Block MYCELIUM = block("mycelium", 0.6F);
   public static final Block MUD = block("mud", 0.5F);
   public static final Block CLAY = block("clay", 0.6F);
   public static final Block GRAVEL = block("gravel", 0.6F);
   public static final Block SAND = block("sand", 0.5F);
   public static final Block RED_SAND = block("red_sand", 0.5F);
   public static final Block SANDSTONE = register("sandstone", new Block(Properties.of().strength(0.8F).requiresCorrectToolForDrops()));
   public static final Block RED_SANDSTONE = register("red_sandstone", new Block(Properties.of().strength(0.8F).requiresCorrectToolForDrops()));
   public static final Block SNOW_BLOCK = block("snow_block", 0.2F);
   /**
    * One fixed layer two pixels high with no collision; Minecraft's snow has a layers property
    * from 1 to 8 that sets its shape.
    */
   public static final Block SNOW = register("snow", new ShapedBlock(Properties.of().strength(0.1F).noCollission().replaceable(), 0, 2) {
      @Override
      protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
         BlockState below = level.getBlockState(pos.below());
         // Only the ice tag rejects a support here; Minecraft uses its snow-layer survival tags
         // and also accepts eight stacked layers below.
         if (below.is(BlockTags.ICE)) return false;
         VoxelShape shape = below.getCollisionShape(level, pos.below());
         return !shape.isEmpty() && shape.toAabbs().stream().anyMatch(b -> b.minX <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxZ >= 1 && b.maxY >= 1);
      }
   });
   public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F).noOcclusion()));
   public static final Block MOSS_BLOCK = block("moss_block", 0.1F);
   public static final Block MOSS_CARPET = register("moss_carpet", new Block(Properties.of().strength(0.1F).noOcclusion()));
   public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).ignitedByLava()));
   public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2F).noOcclusion().ignitedByLava()));
   public static final Block VINE = register("vine", new Block(plant().replaceable()));
   public static final Block GLOW_LICHEN = register("glow_lichen", new Block(plant().replaceable()));
   public static final Block CAVE_VINES = register("cave_vines", new Block(plant()));
   public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new Block(plant()));
   public static final Block HANGING_ROOTS = register("hanging_roots", new Block(plant().replaceable()));
   public static final Block SPORE_BLOSSOM = register("spore_blossom", new Block(plant()));
   public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(Properties.of().strength(1.5F).noOcclusion()));
   public static final Block SHORT_GRASS = register("short_grass", new BushBlock(plant().replaceable()));
   public static final Block TALL_GRASS = register("tall_grass", new BushBlock(plant().replaceable()));
   public static final Block FERN = register("fern", new BushBlock(plant().replaceable()));
   public static final Block LARGE_FERN = register("large_fern", new BushBlock(plant().replaceable()));
   public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(plant().replaceable()));
   public static final Block BROWN_MUSHROOM = register("brown_mushroom", new BushBlock(plant()));
   public static final Block RED_MUSHROOM = register("red_mushroom", new BushBlock(plant()));
   public static final Block AZALEA = register("azalea", new BushBlock(Properties.of().noOcclusion()));
   public static final Block FLOWERING_AZALEA = register("flowering_azalea", new BushBlock(Properties.of().noOcclusion()));
   public static final Block SMALL_DRIPLEAF = register("small_dripleaf", new BushBlock(plant()));
   public static final Block BIG_DRIPLEAF = register("big_dripleaf", new Block(Properties.of().strength(0.1F).noOcclusion()));
   public static final Block BIG_DRIPLEAF_STEM = register("big_dripleaf_stem", new Block(plant()));
   public static final Block WATER = register("water", new Block(Properties.of().noCollission().replaceable().strength(100.0F)) {
      @Override
      protected FluidState getFluidState(BlockState state) {
         // Always a source; Minecraft's liquid block gives a flowing state for levels above 0.
         return Fluids.WATER.getSource(false);
      }
   });
   public static final Block LAVA = register("lava", new Block(Properties.of().noCollission().replaceable().strength(100.0F)) {
      @Override
      protected FluidState getFluidState(BlockState state) {
         // Always a source, as for water above.
         return Fluids.LAVA.getSource(false);
      }
   });
   public static final Block CHEST = register("chest", new ChestBlock(Properties.of().strength(2.5F), () -> net.minecraft.world.level.block.entity.BlockEntityType.CHEST));
   public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F)) {
      @Override
      protected boolean isSignalSource(BlockState state) { return true; }

      @Override
      protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 15; }
   });
   public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().noCollission().replaceable()));
   public static final Block JIGSAW = register("jigsaw", new JigsawBlock(Properties.of().strength(-1.0F, 3600000.0F)));
   public static final Block CAMPFIRE = register("campfire", new CampfireBlock(true, 1, Properties.of().strength(2.0F).noOcclusion().ignitedByLava().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0)));
   public static final Block SOUL_CAMPFIRE = register("soul_campfire", new CampfireBlock(false, 2, Properties.of().strength(2.0F).noOcclusion().ignitedByLava().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0)));

   static {
      tag(BlockTags.DIRT, DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT, MYCELIUM, ROOTED_DIRT, MOSS_BLOCK, MUD);
      tag(BlockTags.SAND, SAND, RED_SAND);
      tag(BlockTags.ICE, ICE);
      tag(BlockTags.OVERWORLD_CARVER_REPLACEABLES, STONE, DIRT, GRASS_BLOCK);
      tag(BlockTags.LEAVES, OAK_LEAVES);
      tag(BlockTags.LOGS, OAK_LOG);
   }

   private static Block block(String name, float strength) {
      return register(name, new Block(Properties.of().strength(strength)));
   }

   private static Properties plant() {
      return Properties.of().noCollission().ignitedByLava();
   }

   private static Block register(String name, Block block) {
      return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
   }

   private static void tag(TagKey<Block> tag, Block... blocks) {
      TAGS.computeIfAbsent(tag, t -> new java.util.HashSet<>()).addAll(Set.of(blocks));
   }

   private static class ShapedBlock extends Block {
      private final VoxelShape shape;

      ShapedBlock(Properties properties, int bottom, int top) {
         super(properties);
         this.shape = Block.box(0, bottom, 0, 16, top, 16);
      }

      @Override
      protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
         return shape;
      }
   }
}
