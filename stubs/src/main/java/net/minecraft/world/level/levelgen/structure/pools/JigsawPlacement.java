// Stand-in for Minecraft's JigsawPlacement: grows a structure from a
// start pool by attaching pool elements jigsaw to jigsaw, breadth first, up to maxDepth, inside maxDistanceFromCenter.
// Free space is a voxel shape: the reach less the boxes already taken, as in Minecraft.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.logging.LogUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.PriorityQueue;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.apache.commons.lang3.mutable.MutableObject;
import org.slf4j.Logger;

public class JigsawPlacement {
   private static final Logger LOGGER = LogUtils.getLogger();

   public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
         Optional<ResourceLocation> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack,
         Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter, PoolAliasLookup aliasLookup,
         DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
      ChunkGenerator generator = context.chunkGenerator();
      StructureTemplateManager templates = context.structureTemplateManager();
      LevelHeightAccessor heights = context.heightAccessor();
      RandomSource random = context.random();
      Registry<StructureTemplatePool> pools = context.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL);
      Rotation rotation = Rotation.getRandom(random);
      StructureTemplatePool pool = startPool.unwrapKey().flatMap(key -> pools.getOptional(aliasLookup.lookup(key))).orElse(startPool.value());
      StructurePoolElement element = pool.getRandomTemplate(random);
      if (element == EmptyPoolElement.INSTANCE) { return Optional.empty(); }
      BlockPos anchor = startPos;
      if (startJigsawName.isPresent()) {
         Optional<BlockPos> named = getRandomNamedJigsaw(element, startJigsawName.get(), startPos, rotation, templates, random);
         if (named.isEmpty()) {
            LOGGER.error("No starting jigsaw {} found in start pool {}", startJigsawName.get(), startPool.getRegisteredName());
            return Optional.empty();
         }
         anchor = named.get();
      }
      Vec3i delta = anchor.subtract(startPos);
      BlockPos piecePos = startPos.subtract(delta);
      PoolElementStructurePiece start = new PoolElementStructurePiece(templates, element, piecePos, element.getGroundLevelDelta(), rotation,
            element.getBoundingBox(templates, piecePos, rotation), liquidSettings);
      BoundingBox box = start.getBoundingBox();
      int centerX = (box.maxX() + box.minX()) / 2;
      int centerZ = (box.maxZ() + box.minZ()) / 2;
      int y = projectStartToHeightmap.isPresent()
            ? startPos.getY() + generator.getFirstFreeHeight(centerX, centerZ, projectStartToHeightmap.get(), heights, context.randomState())
            : piecePos.getY();
      // This test sees the start box before the move below. Minecraft tests the moved box, so the
      // two can differ in which starts they accept.
      if (box.minY() < heights.getMinBuildHeight() + dimensionPadding.bottom() || box.maxY() >= heights.getMaxBuildHeight() - dimensionPadding.top()) {
         LOGGER.debug("Start piece {} too close to the world's height limits", element);
         return Optional.empty();
      }
      start.move(0, y - (box.minY() + start.getGroundLevelDelta()), 0);
      int finalY = y + delta.getY();
      return Optional.of(new Structure.GenerationStub(new BlockPos(centerX, finalY, centerZ), builder -> {
         List<PoolElementStructurePiece> pieces = new ArrayList<>();
         pieces.add(start);
         if (maxDepth > 0) {
            AABB reach = new AABB(centerX - maxDistanceFromCenter, Math.max(finalY - maxDistanceFromCenter, heights.getMinBuildHeight() + dimensionPadding.bottom()),
                  centerZ - maxDistanceFromCenter, centerX + maxDistanceFromCenter + 1,
                  Math.min(finalY + maxDistanceFromCenter + 1, heights.getMaxBuildHeight() - dimensionPadding.top()), centerZ + maxDistanceFromCenter + 1);
            VoxelShape free = Shapes.joinUnoptimized(Shapes.create(reach), Shapes.create(AABB.of(start.getBoundingBox())), BooleanOp.ONLY_FIRST);
            // useExpansionHack is not passed on. Minecraft uses it to raise the top of short child
            // boxes before the overlap test.
            new Placer(pools, maxDepth, generator, templates, pieces, random, context.randomState(), heights, aliasLookup, liquidSettings)
                  .run(start, new MutableObject<>(free));
            pieces.forEach(builder::addPiece);
         }
      }));
   }

   private static Optional<BlockPos> getRandomNamedJigsaw(StructurePoolElement element, ResourceLocation name, BlockPos pos, Rotation rotation,
                                            StructureTemplateManager templates, RandomSource random) {
      for (StructureTemplate.StructureBlockInfo info : element.getShuffledJigsawBlocks(templates, pos, rotation, random)) {
         if (info.nbt() != null && name.toString().equals(info.nbt().getString("name"))) { return Optional.of(info.pos()); }
      }
      return Optional.empty();
   }

   static boolean canAttach(StructureTemplate.StructureBlockInfo from, StructureTemplate.StructureBlockInfo to) {
      Direction front = JigsawBlock.getFrontFacing(from.state());
      String joint = from.nbt() == null ? "" : from.nbt().getString("joint");
      boolean rollable = joint.isEmpty() ? !front.getAxis().isHorizontal() : joint.equals("rollable");
      return front == JigsawBlock.getFrontFacing(to.state()).getOpposite()
            && (rollable || JigsawBlock.getTopFacing(from.state()) == JigsawBlock.getTopFacing(to.state()))
            && from.nbt() != null && to.nbt() != null && from.nbt().getString("target").equals(to.nbt().getString("name"));
   }

   record PieceState(PoolElementStructurePiece piece, MutableObject<VoxelShape> free, int depth, int priority, long order) {
   }

   record Placer(Registry<StructureTemplatePool> pools, int maxDepth, ChunkGenerator generator, StructureTemplateManager structureTemplateManager,
             List<PoolElementStructurePiece> pieces, RandomSource random, RandomState randomState, LevelHeightAccessor heights,
             PoolAliasLookup aliasLookup, LiquidSettings liquidSettings, PriorityQueue<PieceState> placing, long[] order) {
      Placer(Registry<StructureTemplatePool> pools, int maxDepth, ChunkGenerator generator, StructureTemplateManager structureTemplateManager,
           List<PoolElementStructurePiece> pieces, RandomSource random, RandomState randomState, LevelHeightAccessor heights,
           PoolAliasLookup aliasLookup, LiquidSettings liquidSettings) {
         this(pools, maxDepth, generator, structureTemplateManager, pieces, random, randomState, heights, aliasLookup, liquidSettings, new PriorityQueue<>((a, b) ->
               a.priority() != b.priority() ? Integer.compare(b.priority(), a.priority()) : Long.compare(a.order(), b.order())), new long[1]);
      }

      void run(PoolElementStructurePiece start, MutableObject<VoxelShape> free) {
         placing.add(new PieceState(start, free, 0, 0, order[0]++));
         while (!placing.isEmpty()) {
            PieceState state = placing.poll();
            tryPlacingChildren(state.piece(), state.free(), state.depth());
         }
      }

      private void tryPlacingChildren(PoolElementStructurePiece piece, MutableObject<VoxelShape> free, int depth) {
         StructurePoolElement element = piece.getElement();
         boolean rigid = element.getProjection() == StructureTemplatePool.Projection.RIGID;
         BoundingBox box = piece.getBoundingBox();
         int minY = box.minY();
         MutableObject<VoxelShape> inner = new MutableObject<>();
         int surface = Integer.MIN_VALUE;
         jigsaws:
         for (StructureTemplate.StructureBlockInfo jigsaw : element.getShuffledJigsawBlocks(structureTemplateManager, piece.getPosition(), piece.getRotation(), random)) {
            if (jigsaw.nbt() == null) { continue; }
            Direction facing = JigsawBlock.getFrontFacing(jigsaw.state());
            BlockPos target = jigsaw.pos().relative(facing);
            int jigsawY = jigsaw.pos().getY() - minY;
            ResourceLocation poolId = ResourceLocation.tryParse(jigsaw.nbt().getString("pool"));
            if (poolId == null) { continue; }
            Optional<StructureTemplatePool> pool = pools.getOptional(aliasLookup.lookup(ResourceKey.create(Registries.TEMPLATE_POOL, poolId)));
            // Only the jigsaw's own pool is checked. Minecraft also warns and skips a jigsaw whose
            // fallback pool is empty and is not the empty pool.
            if (pool.isEmpty() || pool.get().size() == 0 && !poolId.getPath().equals("empty")) {
               LOGGER.warn("Empty or nonexistent pool: {}", poolId);
               continue;
            }
            MutableObject<VoxelShape> space = free;
            if (box.isInside(target)) {
               space = inner;
               if (inner.getValue() == null) { inner.setValue(Shapes.create(AABB.of(box))); }
            }
            List<StructurePoolElement> candidates = new ArrayList<>();
            if (depth != maxDepth) { candidates.addAll(pool.get().getShuffledTemplates(random)); }
            candidates.addAll(pool.get().getFallback().value().getShuffledTemplates(random));
            int priority = jigsaw.nbt().getInt("placement_priority");
            for (StructurePoolElement candidate : candidates) {
               if (candidate == EmptyPoolElement.INSTANCE) { break; }
               for (Rotation rotation : Rotation.getShuffled(random)) {
                  for (StructureTemplate.StructureBlockInfo other : candidate.getShuffledJigsawBlocks(structureTemplateManager, BlockPos.ZERO, rotation, random)) {
                     if (!canAttach(jigsaw, other)) { continue; }
                     BlockPos offset = target.subtract(other.pos());
                     BoundingBox childBox = candidate.getBoundingBox(structureTemplateManager, offset, rotation);
                     boolean childRigid = candidate.getProjection() == StructureTemplatePool.Projection.RIGID;
                     int step = jigsawY - other.pos().getY() + facing.getStepY();
                     int y;
                     if (rigid && childRigid) {
                        y = minY + step;
                     } else {
                        if (surface == Integer.MIN_VALUE) {
                           surface = generator.getFirstFreeHeight(jigsaw.pos().getX(), jigsaw.pos().getZ(), Heightmap.Types.WORLD_SURFACE_WG, heights, randomState);
                        }
                        y = surface - other.pos().getY();
                     }
                     int dy = y - childBox.minY();
                     BoundingBox moved = childBox.moved(0, dy, 0);
                     if (Shapes.joinIsNotEmpty(space.getValue(), Shapes.create(AABB.of(moved).deflate(0.25)), BooleanOp.ONLY_SECOND)) { continue; }
                     space.setValue(Shapes.joinUnoptimized(space.getValue(), Shapes.create(AABB.of(moved)), BooleanOp.ONLY_FIRST));
                     int groundDelta = childRigid ? piece.getGroundLevelDelta() - step : candidate.getGroundLevelDelta();
                     PoolElementStructurePiece child = new PoolElementStructurePiece(structureTemplateManager, candidate, offset.offset(0, dy, 0), groundDelta,
                           rotation, moved, liquidSettings);
                     // No jigsaw junctions are recorded on parent or child here. Minecraft adds
                     // one to each so that terrain can be shaped around the connection.
                     pieces.add(child);
                     if (depth + 1 <= maxDepth) { placing.add(new PieceState(child, space, depth + 1, priority, order[0]++)); }
                     continue jigsaws;
                  }
               }
            }
         }
      }
   }
}
