package com.Welnerio.Goety.common.world.structures.crypt;

import com.Welnerio.Goety.common.world.structures.StructureTerrain;
import com.Welnerio.Goety.common.world.structures.WelnerioStructures;
import com.Welnerio.Goety.common.world.structures.WindShrinePlans;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.slf4j.Logger;

/**
 * Where a crypt's main part will sit and where its doors lead, computed from the chunk generator, the seed and the
 * chunk alone, and cached so every caller that asks gets the same answer.
 */
public final class CryptPlans {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Id of the crypt's main structure and of its structure set. */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("goety", "crypt");

    public static final int DOORS = 4;

    /** The wings hung on the main part's level-one doors, by door index. */
    public static final List<ResourceLocation> LEVEL_ONE = List.of(
            ResourceLocation.fromNamespaceAndPath("goety", "crypt_boss"),
            ResourceLocation.fromNamespaceAndPath("goety", "crypt_vault"));

    public static boolean isPart(ResourceLocation id) {
        if (id.equals(ID)) {
            return true;
        }
        for (ResourceKey<Structure> wing : WelnerioStructures.CRYPT_WINGS) {
            if (wing.location().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Key of the plan caches, which the wind shrine's plans keep too. */
    public record CacheKey(ChunkGenerator generator, long seed) {
    }

    private static final Map<CacheKey, Map<Long, Optional<Plan>>> CACHES = new LinkedHashMap<>();

    /** Plans kept per generator and seed. */
    private static final int CACHE_SIZE = 256;

    /**
     * Plans still being built on this thread. Planning the wings can ask for the same chunk again; such a request gets
     * the plan as far as it has got instead of starting over.
     */
    private static final ThreadLocal<Map<Long, Optional<Plan>>> PARTIAL = ThreadLocal.withInitial(HashMap::new);

    /** Locks keyed by seed and chunk, so each plan is computed only once; dropped once it is cached. */
    private static final Map<Long, Object> LOCKS = new ConcurrentHashMap<>();

    /** How many blocks other structures keep clear of a planned crypt's boxes. */
    public static final int KEEP_AWAY = 24;

    /** How far, in blocks, a crypt planned elsewhere may reach towards a chunk. */
    private static final int REACH_BLOCKS = 320;

    /**
     * Whether {@code candidate} has to give way in {@code chunk} to a crypt planned nearby. Crypt parts themselves never
     * give way, and nothing does in classic mode.
     */
    public static boolean reserves(Structure candidate, RegistryAccess registryAccess, ChunkGenerator generator, RandomState randomState,
                                   StructureTemplateManager templates, long seed, LevelHeightAccessor heightAccessor, ChunkPos chunk) {
        if (CryptStructure.classic()) {
            return false;
        }
        // Crypt parts are exempt, or the crypt's own main part and wings would give way to their
        // own plan.
        if (candidate instanceof CryptStructure || candidate instanceof CryptWingStructure) {
            return false;
        }
        // 320 plus 24 blocks is 344, floorDiv by 16 gives 21, and one more chunk covers the
        // partial one, so starts up to 22 chunks away are checked.
        int reach = Math.floorDiv(REACH_BLOCKS + KEEP_AWAY, 16) + 1;
        List<ChunkPos> near = candidates(registryAccess, seed, chunk, reach);
        if (near.isEmpty()) {
            return false;
        }
        WindShrinePlans.Resolver resolver = new WindShrinePlans.Resolver(registryAccess, generator, randomState,
                templates, seed, heightAccessor);
        for (ChunkPos cryptChunk : near) {
            Optional<Plan> plan = plan(resolver, cryptChunk);
            if (plan.isEmpty()) {
                continue;
            }
            for (BoundingBox box : plan.get().allBoxes()) {
                // The chunk's block range is tested against each box grown by KEEP_AWAY on X and Z
                // only; height is ignored. A box with minX 100 still claims a chunk whose maxX is
                // 76.
                if (chunk.getMaxBlockX() >= box.minX() - KEEP_AWAY
                        && chunk.getMinBlockX() <= box.maxX() + KEEP_AWAY
                        && chunk.getMaxBlockZ() >= box.minZ() - KEEP_AWAY
                        && chunk.getMinBlockZ() <= box.maxZ() + KEEP_AWAY) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug("Structure {} in chunk {} gives way to the crypt planned at chunk {}",
                                registryAccess.registryOrThrow(Registries.STRUCTURE).getKey(candidate),
                                chunk, cryptChunk);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The plan whose door {@code indexHint} on {@code level} leads into {@code chunk}, searching crypt starts within
     * {@code chunks} of it.
     */
    public static Optional<Plan> withDoorIn(WindShrinePlans.Resolver resolver, ChunkPos chunk, int level, int indexHint, int chunks) {
        for (ChunkPos candidate : candidates(resolver.registryAccess(), resolver.seed(), chunk, chunks)) {
            Optional<Plan> plan = plan(resolver, candidate);
            if (plan.isEmpty()) {
                continue;
            }
            Optional<WindShrinePlans.Door> door = plan.get().door(level, indexHint);
            if (door.isPresent() && new ChunkPos(door.get().target()).equals(chunk)) {
                return plan;
            }
        }
        return Optional.empty();
    }

    /** The chunks within {@code reach} of {@code around} where the crypt's placement would start one. */
    public static List<ChunkPos> candidates(RegistryAccess registryAccess, long seed, ChunkPos around, int reach) {
        Optional<RandomSpreadStructurePlacement> placement = spread(registryAccess);
        if (placement.isEmpty()) {
            return List.of();
        }
        int spacing = placement.get().spacing();
        Set<Long> seen = new HashSet<>();
        List<ChunkPos> found = new ArrayList<>();
        ChunkGeneratorStructureState state = StructureTerrain.structureState();
        // Each step is one placement region, and getPotentialStructureChunk picks that region's
        // start. With spacing 32, x 5 and reach 22, regions -1 and 0 are visited.
        for (int ax = Math.floorDiv(around.x - reach, spacing); ax <= Math.floorDiv(around.x + reach, spacing); ax++) {
            for (int az = Math.floorDiv(around.z - reach, spacing); az <= Math.floorDiv(around.z + reach, spacing); az++) {
                ChunkPos chunk = placement.get().getPotentialStructureChunk(seed, ax * spacing, az * spacing);
                // A region's start may lie outside the reach even when the region overlaps it.
                // Each start is listed once.
                if (chunk.getChessboardDistance(around) > reach || !seen.add(chunk.toLong())) {
                    continue;
                }
                // Skip chunks the placement itself would reject, when the structure state is known.
                if (state == null || placement.get().isStructureChunk(state, chunk.x, chunk.z)) {
                    found.add(chunk);
                }
            }
        }
        return found;
    }

    public static Optional<RandomSpreadStructurePlacement> spread(RegistryAccess registryAccess) {
        Registry<StructureSet> sets = registryAccess.registryOrThrow(Registries.STRUCTURE_SET);
        StructureSet set = sets.get(ID);
        // Empty when the set is missing or not a random spread. Then candidates is empty, nothing
        // gives way and no crypt is planned.
        return set != null && set.placement() instanceof RandomSpreadStructurePlacement spread ? Optional.of(spread) : Optional.empty();
    }

    /** The main part as registered. */
    private static Optional<CryptStructure> crypt(RegistryAccess registryAccess) {
        Registry<Structure> structures = registryAccess.registryOrThrow(Registries.STRUCTURE);
        Structure structure = structures.get(ID);
        return structure instanceof CryptStructure crypt ? Optional.of(crypt) : Optional.empty();
    }

    /**
     * Plans the crypt starting in {@code candidate} together with the level-one wings on its doors, or nothing if no
     * valid crypt would generate there.
     */
    public static Optional<Plan> plan(WindShrinePlans.Resolver resolver, ChunkPos candidate) {
        // This must come before the lock. The same thread already holds that lock, so the lock
        // alone would not stop a nested request from planning this chunk over again.
        Map<Long, Optional<Plan>> inProgress = PARTIAL.get();
        Optional<Plan> underway = inProgress.get(candidate.toLong());
        if (underway != null) {
            return underway;
        }
        Map<Long, Optional<Plan>> cache = cacheFor(CACHES, resolver);
        Optional<Plan> hit = cache.get(candidate.toLong());
        if (hit != null) {
            return hit;
        }
        // The lock key mixes seed and chunk but not the generator, so unrelated pairs may share a
        // lock. That only costs waiting, never a wrong plan.
        synchronized (LOCKS.computeIfAbsent(resolver.seed() * 31L + candidate.toLong(), key -> new Object())) {
            // Checked again under the lock because another thread may have finished this plan
            // while this one waited.
            hit = cache.get(candidate.toLong());
            if (hit != null) {
                return hit;
            }
            Optional<Plan> result = Optional.empty();
            try {
                Optional<CryptStructure> crypt = crypt(resolver.registryAccess());
                if (crypt.isPresent()) {
                    StructureStart start = resolver.generate(crypt.get(), candidate);
                    // An invalid or empty start leaves the result empty, and that empty result is
                    // cached too, so the chunk is not generated again.
                    if (start.isValid() && !start.getPieces().isEmpty()) {
                        List<BoundingBox> main = boxes(start);
                        BlockPos tower = start.getPieces().get(0).getBoundingBox().getCenter();
                        List<WindShrinePlans.Door> level0 = CryptExits.openDoors(start.getPieces(),
                                resolver.templates(), resolver.seed());
                        List<List<BoundingBox>> wing1 = new ArrayList<>();
                        List<Optional<WindShrinePlans.Door>> wing1Doors = new ArrayList<>();
                        List<List<BoundingBox>> wing2 = new ArrayList<>();
                        // The plan is published before any wing is generated, so nested requests
                        // see the main boxes and level-0 doors. The lists are copied so later adds
                        // do not alter a plan already handed out.
                        Plan partial = new Plan(resolver.seed(), candidate, tower, main, level0,
                                List.copyOf(wing1), List.copyOf(wing1Doors), List.copyOf(wing2));
                        inProgress.put(candidate.toLong(), Optional.of(partial));
                        Registry<Structure> structures = resolver.registryAccess().registryOrThrow(Registries.STRUCTURE);
                        for (int index = 0; index < LEVEL_ONE.size(); index++) {
                            Optional<StructureStart> wingStart = generateWing(resolver, structures,
                                    LEVEL_ONE.get(index), partial.door(1, index));
                            wing1.add(wingStart.map(CryptPlans::boxes).orElse(List.of()));
                            Optional<WindShrinePlans.Door> next = Optional.empty();
                            if (wingStart.isPresent()) {
                                List<WindShrinePlans.Door> leads = CryptExits.openDoors(wingStart.get().getPieces(),
                                        resolver.templates(), resolver.seed());
                                // Only the first open door of a wing is kept.
                                next = leads.isEmpty() ? Optional.empty() : Optional.of(leads.get(0));
                            }
                            wing1Doors.add(next);
                            // Republished after each wing, so planning the next wing already sees
                            // the earlier ones.
                            partial = new Plan(resolver.seed(), candidate, tower, main, level0, List.copyOf(wing1),
                                    List.copyOf(wing1Doors), List.copyOf(wing2));
                            inProgress.put(candidate.toLong(), Optional.of(partial));
                        }
                        result = Optional.of(partial);
                        if (LOGGER.isDebugEnabled()) {
                            StringBuilder names = new StringBuilder();
                            for (int index = 0; index < LEVEL_ONE.size(); index++) {
                                names.append(' ').append(LEVEL_ONE.get(index).getPath()).append('=')
                                        .append(index < level0.size() ? wing1.get(index).size() : -1);
                            }
                            LOGGER.debug("Crypt plan for chunk {}: {} main pieces, {} level-0 doors, wing pieces:{}",
                                    candidate, start.getPieces().size(), level0.size(), names);
                        }
                    }
                }
            }
            finally {
                // Runs even if generation throws. In that case nothing is cached and a later call
                // tries again.
                inProgress.remove(candidate.toLong());
            }
            cache.put(candidate.toLong(), result);
            LOCKS.remove(resolver.seed() * 31L + candidate.toLong());
            return result;
        }
    }

    /** Generates the wing {@code wingId} behind the given door, or nothing if there is no door, no such wing or no valid start. */
    private static Optional<StructureStart> generateWing(WindShrinePlans.Resolver resolver, Registry<Structure> registry,
                                                         ResourceLocation wingId, Optional<WindShrinePlans.Door> door) {
        Structure wing = registry.get(wingId);
        if (wing == null || door.isEmpty()) {
            return Optional.empty();
        }
        StructureStart start = resolver.generate(wing, new ChunkPos(door.get().target()));
        // Only validity is checked here, not whether the start has pieces.
        return start.isValid() ? Optional.of(start) : Optional.empty();
    }

    private static List<BoundingBox> boxes(StructureStart start) {
        List<BoundingBox> boxes = new ArrayList<>();
        for (StructurePiece piece : start.getPieces()) {
            boxes.add(piece.getBoundingBox());
        }
        return boxes;
    }

    /** The plan cache in {@code caches} for the resolver's generator and seed. The wind shrine's plans use it too. */
    public static <P> Map<Long, Optional<P>> cacheFor(Map<CacheKey, Map<Long, Optional<P>>> caches, WindShrinePlans.Resolver resolver) {
        CacheKey key = new CacheKey(resolver.generator(), resolver.seed());
        synchronized (caches) {
            Map<Long, Optional<P>> cache = caches.get(key);
            if (cache == null) {
                // At most 8 generator-and-seed caches are kept. caches is insertion-ordered, so
                // the first one added is dropped first.
                if (caches.size() >= 8) {
                    caches.remove(caches.keySet().iterator().next());
                }
                // Access order makes each cache least-recently-used, capped at CACHE_SIZE. Because
                // get reorders entries, the map has to be synchronized even for the unlocked read
                // in plan.
                cache = Collections.synchronizedMap(new LinkedHashMap<Long, Optional<P>>(64, 0.75F, true) {
                    @Override
                    protected boolean removeEldestEntry(Map.Entry<Long, Optional<P>> eldest) {
                        return size() > CACHE_SIZE;
                    }
                });
                caches.put(key, cache);
            }
            return cache;
        }
    }

    /**
     * One planned crypt: the main part's boxes and open doors, and per level-one wing its boxes and the first door it
     * leaves open.
     */
    public record Plan(long seed, ChunkPos chunk, BlockPos towerCenter, List<BoundingBox> mainBoxes,
                       List<WindShrinePlans.Door> doors0, List<List<BoundingBox>> wing1Boxes,
                       List<Optional<WindShrinePlans.Door>> doors1, List<List<BoundingBox>> wing2Boxes) {
        /** Door {@code door} of {@code level}: level 1 reads the main part's doors, any other level the wings' doors. */
        public Optional<WindShrinePlans.Door> door(int level, int door) {
            // Level 1 reads the main part's doors. Every other level, level 2 included, reads the
            // level-one wings' doors, and those entries may themselves be empty.
            if (level == 1) {
                return door < doors0.size() ? Optional.of(doors0.get(door)) : Optional.empty();
            }
            return door < doors1.size() ? doors1.get(door) : Optional.empty();
        }

        /** Every box of the main part and all its wings. */
        public List<BoundingBox> allBoxes() {
            // A new list is built on every call; the plan's own lists are left unchanged.
            List<BoundingBox> all = new ArrayList<>(mainBoxes);
            for (List<BoundingBox> wing : wing1Boxes) {
                all.addAll(wing);
            }
            for (List<BoundingBox> wing : wing2Boxes) {
                all.addAll(wing);
            }
            return all;
        }

        /**
         * The boxes a wing at {@code (level, index)} has to avoid: the main part, the level-one wings before it (all of
         * them for level 2), and on level 2 the level-two wings before it.
         */
        public List<BoundingBox> obstaclesFor(int level, int index) {
            List<BoundingBox> all = new ArrayList<>(mainBoxes);
            // Level 1, index 1 gets the main part plus wing 0. Level 2 gets all level-one wings.
            // Any other level gets all level-one wings but no level-two ones.
            int firstLevel = level == 1 ? Math.min(index, wing1Boxes.size()) : wing1Boxes.size();
            for (int i = 0; i < firstLevel; i++) {
                all.addAll(wing1Boxes.get(i));
            }
            if (level == 2) {
                for (int i = 0; i < Math.min(index, wing2Boxes.size()); i++) {
                    all.addAll(wing2Boxes.get(i));
                }
            }
            return all;
        }
    }
}
