// Stand-in for Minecraft's ChunkAccess: a chunk's blocks, heightmaps and structure starts/references.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkAccess implements LevelHeightAccessor {
   protected final ChunkPos chunkPos;
   protected final LevelHeightAccessor levelHeightAccessor;
   protected final LevelChunkSection[] sections;
   protected final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);
   private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
   private final Map<Structure, LongSet> structuresRefences = new HashMap<>();

   protected ChunkAccess(ChunkPos chunkPos, LevelHeightAccessor heightAccessor) {
      this.chunkPos = chunkPos;
      this.levelHeightAccessor = heightAccessor;
      this.sections = new LevelChunkSection[heightAccessor.getSectionsCount()];
      for (int i = 0; i < sections.length; i++) {
         sections[i] = new LevelChunkSection();
      }
   }

   public ChunkPos getPos() { return chunkPos; }

   public abstract ChunkStatus getPersistedStatus();

   public BlockState getBlockState(BlockPos pos) {
      int y = pos.getY();
      // Heights outside the chunk read as plain air here; Minecraft's ProtoChunk returns void air
      // for them.
      if (isOutsideBuildHeight(y)) { return Blocks.AIR.defaultBlockState(); }
      return sections[getSectionIndex(y)].getBlockState(pos.getX() & 15, y & 15, pos.getZ() & 15);
   }

   @Nullable
   public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
      int y = pos.getY();
      if (isOutsideBuildHeight(y)) { return null; }
      int x = pos.getX() & 15, z = pos.getZ() & 15;
      BlockState old = sections[getSectionIndex(y)].setBlockState(x, y & 15, z, state);
      if (old == state) { return null; }
      for (Heightmap map : heightmaps.values()) { map.update(x, y, z, state); }
      return old;
   }

   public int getHeight(Heightmap.Types type, int x, int z) {
      Heightmap map = heightmaps.get(type);
      if (map == null) {
         Heightmap.primeHeightmaps(this, java.util.EnumSet.of(type));
         map = heightmaps.get(type);
      }
      // Returns the first free height itself; Minecraft's ChunkAccess returns one less, the top
      // matching block.
      return map.getFirstAvailable(x & 15, z & 15);
   }

   public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
      return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
   }

   @Nullable
   public StructureStart getStartForStructure(Structure structure) { return structureStarts.get(structure); }
   public void setStartForStructure(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
   public Map<Structure, StructureStart> getAllStarts() { return Collections.unmodifiableMap(structureStarts); }

   public void addReferenceForStructure(Structure structure, long reference) {
      structuresRefences.computeIfAbsent(structure, s -> new LongOpenHashSet()).add(reference);
   }

   public Map<Structure, LongSet> getAllReferences() { return Collections.unmodifiableMap(structuresRefences); }

   @Nullable
   @Override
   public int getMinBuildHeight() { return levelHeightAccessor.getMinBuildHeight(); }
   @Override
   public int getHeight() { return levelHeightAccessor.getHeight(); }
}
