package com.Welnerio.Goety.common.world.structures.crypt;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Placement rules for the crypt's jigsaw assembly: a session per main structure or wing decides which
 * candidates may place, how the pool is ordered, and tallies why candidates were turned away.
 * Static state, affecting generation only while a session is active on that thread.
 */
public final class CryptPlacementRules {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Chunks around the start chunk, on each side, that a session's pieces may occupy. */
    private static final int REFERENCE_CHUNKS = 8;

    /** Piece cap for the main session. */
    private static final int MAX_MAIN_PIECES = 36;

    /** Piece cap for wing sessions. */
    private static final int MAX_WING_PIECES = 27;

    /** How far, in blocks, a parent's floor may sit from the entry level and still count as on it. */
    private static final int LEVEL_TOLERANCE = 2;

    private static final String CAP = "crypt/end_cap";
    private static final String DEAD_END = "crypt/dead_end";
    private static final String STRAIGHT = "crypt/corridor_straight";
    private static final String CORNER = "crypt/corridor_corner";
    private static final String LIBRARY = "crypt/library";

    /** What a session is building; decides its goal in {@link Outcome#satisfies}. */
    public enum Kind {MAIN, STAIRS, BOSS, VAULT, DEEP}

    /** Minimum depth at which a library, the way down, may be placed. */
    private static final int STAIRS_FROM_DEPTH = 1;

    private static final int STAIRS_FORCED_DEPTH = 3;

    /** Minimum depth at which the terminal room may be placed. */
    private static final int TERMINAL_FROM_DEPTH = 1;

    /** Minimum depth at which a dead end may be placed. */
    private static final int DEAD_END_FROM_DEPTH = 2;

    /** Libraries the main session places before further ones are rejected; also its goal. */
    private static final int MAIN_LIBRARIES = 2;

    /** How much farther sideways than outward from the tower a wing piece's centre may sit. */
    private static final int SECTOR_SLACK = 20;

    /**
     * A plane on the far side of a placed library, facing away from it, and the library's floor height.
     */
    private record Reserved(Direction away, int plane, int levelY) {
        /** Whether the box reaches past the plane within the vertical band around the library's level. */
        boolean crossedBy(BoundingBox box) {
            // The band runs from levelY - 25 to levelY + 27. With a library floor at 40, a box
            // whose minY is above 67 or whose maxY is below 15 is never blocked by this plane.
            if (box.minY() > levelY + 24 + LEVEL_TOLERANCE + 1 || box.maxY() < levelY - 24 - 1) return false;
            return switch (away) {
                case EAST -> box.maxX() > plane;
                case WEST -> box.minX() < plane;
                case SOUTH -> box.maxZ() > plane;
                case NORTH -> box.minZ() < plane;
                default -> false;
            };
        }
    }

    /** How far a candidate's doors may stray from the expected door height on the top level. */
    private static final int LEVEL_BAND = 12;

    /** How far a candidate's doors may stray from the expected door height on any other level. */
    private static final int DEEP_LEVEL_BAND = 24;

    /** Blocks a piece must keep above the world's minimum build height. */
    private static final int FLOOR_MARGIN = 5;

    /** Vertical distance between two crypt levels. */
    private static final int LEVEL_SPACING = 33;

    /** How many of each room a session may place. */
    private static final Map<String, Integer> ROOM_LIMITS = Map.ofEntries(
            Map.entry("crypt/dead_end", 2),
            Map.entry("crypt/sculk_graveyard", 1),
            Map.entry("crypt/study_hall", 1),
            Map.entry("crypt/catacomb", 3),
            Map.entry("crypt/spider_hall", 3),
            Map.entry("crypt/trap_hall", 3),
            Map.entry("crypt/spider_nest", 3),
            Map.entry("crypt/treasure_cross", 2),
            Map.entry("crypt/stair_hall", 2),
            Map.entry("crypt/spawner_shaft", 2),
            Map.entry("crypt/wind_lift", 2));

    /** Height above the start piece's floor at which the top level's doors are expected. */
    private static final int DOOR_HEIGHT = 3;

    /** Lowest and highest jigsaw height per template id, cached; an empty array means none were found. */
    private static final Map<String, int[]> DOOR_HEIGHTS = new ConcurrentHashMap<>();

    /** The rooms that lead from one level to another. */
    private static final List<String> VERTICAL = List.of(
            "crypt/stair_hall", "crypt/stairway", "crypt/spawner_shaft", "crypt/wind_lift");

    /** Pieces that must lie between two vertical rooms along a chain. */
    private static final int STAIR_GAP = 2;

    private static boolean isVertical(String name) {
        for (String vertical : VERTICAL) if (name.contains(vertical)) return true;
        return false;
    }

    /**
     * There is one session per thread through SESSION. rejectOrCollides reads the parent and
     * candidate state left by beginParent, parentDirection, candidate and candidateBounds, so
     * those must run first for the same candidate.
     */
    private static final class Session {
        final Kind kind;
        final String label;
        /** The area around the start chunk that no piece may leave. */
        final BoundingBox reach;
        /** Boxes of other parts of the crypt this session may not grow into. */
        final List<BoundingBox> foreign = new ArrayList<>();
        final @Nullable String terminal;
        final int maxDepth;
        final int maxPieces;
        /** How many of each limited room were placed. */
        final Map<String, Integer> placedRooms = new HashMap<>();
        final List<Reserved> reserved = new ArrayList<>();
        /** The direction each piece was walked into along, so its children can keep walking that way. */
        final Map<BoundingBox, Direction> paths = new HashMap<>();
        /** Pieces since the last vertical room along each piece's chain, capped at STAIR_GAP. */
        final Map<BoundingBox, Integer> sinceStairs = new HashMap<>();
        /** How many vertical rooms each piece has as children. */
        final Map<BoundingBox, Integer> verticalChildren = new HashMap<>();
        final int baseLevel;
        final int minBuildY;
        /** The level each placed piece sits on. */
        final Map<BoundingBox, Integer> levels = new HashMap<>();
        int candidateLevel;
        int libraries;
        @Nullable BlockPos towerCenter;
        /** The wing's outward direction; null on the main session. */
        @Nullable Direction direction;
        /**
         * Integer.MIN_VALUE marks these as unset. outOfLevel then applies no band, and
         * parentOnEntryLevel answers false.
         */
        int startPlane = Integer.MIN_VALUE;
        int entryLevelY = Integer.MIN_VALUE;
        boolean terminalPlaced;
        boolean stairsPlaced;
        int depth;
        String parentName = "";
        @Nullable BoundingBox parentBox;
        Direction parentDirection = Direction.NORTH;
        String candidateName = "";
        /** The candidate awaiting its collision verdict. */
        @Nullable AABB candidateBounds;
        /**
         * Null skips the door band for this candidate.
         */
        @Nullable int[] candidateDoors;

        int placed;
        /** How many times each rule turned a candidate away, for the end-of-session breakdown. */
        final int[] rejected = new int[Reason.values().length];

        Session(Kind kind, String label, ChunkPos startChunk, @Nullable String terminal, int maxDepth, int maxPieces, @Nullable BlockPos originCenter, int baseLevel, int minBuildY) {
            this.kind = kind;
            this.baseLevel = baseLevel;
            this.minBuildY = minBuildY;
            this.label = label;

            this.terminal = terminal;
            this.maxDepth = maxDepth;
            this.maxPieces = maxPieces;
            this.towerCenter = originCenter;
            // This spans the start chunk and 8 chunks on each side, 17 chunks or 272 blocks per
            // axis. With startChunk.x 2 that is x -96 to 175. Only X and Z are checked against it,
            // so the Y range just stays out of the way.
            this.reach = new BoundingBox(SectionPos.sectionToBlockCoord(startChunk.x - REFERENCE_CHUNKS), Integer.MIN_VALUE / 2, SectionPos.sectionToBlockCoord(startChunk.z - REFERENCE_CHUNKS), SectionPos.sectionToBlockCoord(startChunk.x + REFERENCE_CHUNKS) + 15, Integer.MAX_VALUE / 2, SectionPos.sectionToBlockCoord(startChunk.z + REFERENCE_CHUNKS) + 15);
        }

        /**
         * The direction the candidate is walked into: the wing's own, else the parent's recorded path,
         * else away from the tower as seen from the parent's centre.
         */
        Direction pathDirection() {
            if (this.direction != null) return this.direction;
            // Children of the start piece use the direction they were reached by.
            if (this.depth == 0 || this.parentBox == null) return this.parentDirection;
            Direction inherited = this.paths.get(this.parentBox);
            if (inherited != null) return inherited;
            return this.towerCenter != null ? CryptPlacementRules.awayFromTower(this.towerCenter, this.parentBox.getCenter()) : this.parentDirection;
        }

        void accept(BoundingBox bounds, Direction path) {
            this.placed++;
            // A parent with no record, such as the entrance or a cap, counts as a full STAIR_GAP
            // away, so a vertical room may attach to it at once.
            int since = this.parentBox == null ? STAIR_GAP
                    : this.sinceStairs.getOrDefault(this.parentBox, STAIR_GAP);
            this.sinceStairs.put(bounds, CryptPlacementRules.isVertical(this.candidateName) ? 0
                    : Math.min(STAIR_GAP, since + 1));
            if (this.parentBox != null && CryptPlacementRules.isVertical(this.candidateName)) {
                this.verticalChildren.merge(this.parentBox, 1, Integer::sum);
            }
            this.levels.put(bounds, this.candidateLevel);
            // Vertical paths are not recorded, so children of such a piece fall back to facing
            // away from the tower.
            if (path.getAxis().isHorizontal()) this.paths.put(bounds, path);
        }

        /**
         * Whether the parent's floor lies within LEVEL_TOLERANCE of the start piece's floor.
         */
        boolean parentOnEntryLevel() {
            // With the entry floor at 64, parents with minY 62 to 66 count.
            return this.parentBox != null && this.entryLevelY != Integer.MIN_VALUE
                    && Math.abs(this.parentBox.minY() - this.entryLevelY) <= LEVEL_TOLERANCE;
        }

        /** Sessions whose entry level has to lead down through a library. */
        boolean descends() {
            return this.kind == Kind.MAIN || this.kind == Kind.STAIRS;
        }

        boolean stairsWanted() {
            return this.descends()
                    && this.parentOnEntryLevel()
                    && this.depth >= STAIRS_FROM_DEPTH
                    && (this.kind != Kind.STAIRS || !this.stairsPlaced);
        }

        boolean terminalAllowed() {
            // depth counts the parent, so the terminal never hangs off the start piece and never
            // at maxDepth.
            return this.terminal != null && !this.terminalPlaced && this.depth >= TERMINAL_FROM_DEPTH && this.depth < this.maxDepth;
        }
    }

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<>();
    private static final ThreadLocal<Rotation> FORCED_ROTATION = new ThreadLocal<>();

    private CryptPlacementRules() {
    }

    /**
     * Starts the session for the crypt's main structure on this thread.
     */
    public static void beginMain(ChunkPos startChunk, int maxDepth, int minBuildY) {
        // The main session starts with no tower centre, and beginParent takes the start piece's
        // centre at depth 0.
        SESSION.set(new Session(Kind.MAIN, "dungeon", startChunk, null, maxDepth, MAX_MAIN_PIECES, null, 0, minBuildY));
    }

    /** What a session placed. */
    public record Outcome(int pieces, int libraries, boolean terminalPlaced) {
        public static final Outcome NONE = new Outcome(0, 0, false);

        /** Whether this outcome meets the goal of the given kind. */
        public boolean satisfies(Kind kind) {
            return switch (kind) {
                case MAIN -> this.libraries >= MAIN_LIBRARIES;
                case STAIRS -> this.libraries >= 1;
                case BOSS, VAULT -> this.terminalPlaced;
                case DEEP -> this.pieces >= 8;
            };
        }

        public boolean betterThan(Outcome other, Kind kind) {
            // A satisfying outcome always wins, then more libraries, then more pieces. Ties return
            // false.
            if (this.satisfies(kind) != other.satisfies(kind)) return this.satisfies(kind);
            if (this.libraries != other.libraries) return this.libraries > other.libraries;
            return this.pieces > other.pieces;
        }
    }

    public static void beginWing(String label, ChunkPos startChunk, List<BoundingBox> obstacles, Kind kind, @Nullable String terminal, int maxDepth, BlockPos towerCenter, Direction direction, int level, int minBuildY) {
        Session session = new Session(kind, label, startChunk, terminal, maxDepth, MAX_WING_PIECES, towerCenter, level, minBuildY);
        session.direction = direction;
        // addAll copies the list's entries, so later changes to the caller's list do not reach the
        // session.
        session.foreign.addAll(obstacles);
        SESSION.set(session);
    }

    /** Ends this thread's session, logs its rejection counts and returns what it placed. */
    public static Outcome end() {
        Session session = SESSION.get();
        // A second call, or one made without beginMain or beginWing, returns NONE.
        if (session == null) return Outcome.NONE;
        if (LOGGER.isDebugEnabled()) {
            StringBuilder why = new StringBuilder();
            for (Reason reason : Reason.values()) {
                if (session.rejected[reason.ordinal()] > 0) why.append(' ').append(reason.name().toLowerCase()).append('=').append(session.rejected[reason.ordinal()]);
            }
            LOGGER.debug("Crypt {} assembled: {} pieces, libraries={} terminal={}, rejected:{}", session.label, session.placed, session.libraries, session.terminalPlaced, why);
        }
        // Without a session, every hook that reads it passes its input through, so later
        // generation on this thread is left unchanged.
        SESSION.remove();
        return new Outcome(session.placed, session.libraries, session.terminalPlaced);
    }

    /**
     * Pins the rotation {@link #forcedRotationOr} hands out on this thread.
     */
    public static void forceRotation(Rotation rotation) {
        FORCED_ROTATION.set(rotation);
    }

    public static void clearForcedRotation() {
        FORCED_ROTATION.remove();
    }

    /** The rotation pinned on this thread, else the caller's roll. */
    public static Rotation forcedRotationOr(Rotation random) {
        Rotation forced = FORCED_ROTATION.get();
        return forced == null ? random : forced;
    }

    /**
     * Called before children of {@code parent} are generated.
     */
    public static void beginParent(PoolElementStructurePiece parent, int depth) {
        Session session = SESSION.get();
        if (session == null) return;
        session.depth = depth;
        session.parentName = parent.getElement().toString();
        session.parentBox = parent.getBoundingBox();
        if (depth == 0) {
            session.entryLevelY = session.parentBox.minY();
            // A wing remembers the tower-side edge of its start piece, so later pieces can be kept
            // from reaching back behind it.
            if (session.kind != Kind.MAIN && session.direction != null) {
                // This is the start piece's face nearest the tower; an EAST wing takes its minX.
                session.startPlane = switch (session.direction) {
                    case EAST -> session.parentBox.minX();
                    case WEST -> session.parentBox.maxX();
                    case SOUTH -> session.parentBox.minZ();
                    default -> session.parentBox.maxZ();
                };
            }
            // The main session has no tower centre of its own and uses the start piece's centre.
            if (session.towerCenter == null) session.towerCenter = session.parentBox.getCenter();
        }
    }

    /** The direction the parent is being walked into along, for the child to keep walking in. */
    public static void parentDirection(Direction direction) {
        Session session = SESSION.get();
        if (session != null) session.parentDirection = direction;
    }

    /** Remembers the element under consideration and its door heights for the placement rules. */
    public static void candidate(StructurePoolElement element, StructureTemplateManager templates) {
        Session session = SESSION.get();
        if (session == null) return;
        session.candidateName = element.toString();
        session.candidateDoors = doorHeights(session.candidateName, templates);
    }

    /**
     * The lowest and highest piece-local jigsaw heights of a candidate, or null when its description
     * names no goety template or the template has no jigsaws.
     */
    private static @Nullable int[] doorHeights(String element, StructureTemplateManager templates) {
        // Without a "goety:" id there are no door heights, and the door band is not checked.
        int start = element.indexOf("goety:");
        if (start < 0) return null;
        int end = start;
        while (end < element.length() && (Character.isLetterOrDigit(element.charAt(end)) || "_:/.-".indexOf(element.charAt(end)) >= 0)) end++;
        String id = element.substring(start, end);
        int[] cached = DOOR_HEIGHTS.get(id);
        // An empty array records a finished lookup that found no template or no jigsaws, so it is
        // not loaded again. The map is shared by all threads. Two threads may compute the same id
        // at once, and the later put just overwrites an equal result.
        if (cached != null) return cached.length == 0 ? null : cached;
        int[] heights = new int[0];
        ResourceLocation template = ResourceLocation.tryParse(id);
        if (template != null) {
            Optional<StructureTemplate> structure = templates.get(template);
            if (structure.isPresent()) {
                int min = Integer.MAX_VALUE, max = Integer.MIN_VALUE;
                // Default settings leave the template unrotated. Rotation turns only about the Y
                // axis, so these heights hold for any rotation the piece gets.
                for (StructureTemplate.StructureBlockInfo block : structure.get().filterBlocks(BlockPos.ZERO, new StructurePlaceSettings(), Blocks.JIGSAW)) {
                    min = Math.min(min, block.pos().getY());
                    max = Math.max(max, block.pos().getY());
                }
                // min still at MAX_VALUE means the template holds no jigsaw block.
                if (min != Integer.MAX_VALUE) heights = new int[]{min, max};
            }
        }
        DOOR_HEIGHTS.put(id, heights);
        return heights.length == 0 ? null : heights;
    }

    /**
     * Whether the candidate's doors fall outside the band around the door height expected on its level.
     */
    private static boolean outOfLevel(Session session, BoundingBox box) {
        if (session.candidateDoors == null || session.entryLevelY == Integer.MIN_VALUE) return false;
        int reference = session.entryLevelY + DOOR_HEIGHT;
        int low = box.minY() + session.candidateDoors[0];
        int high = box.minY() + session.candidateDoors[1];
        // Each level down lowers the expected door height by LEVEL_SPACING. With the entry floor
        // at 64 the reference is 67. On level 1 the doors must fall within 34 ± 24, that is 10 to
        // 58. On the top level they must fall within 67 ± 12.
        int door = reference - session.candidateLevel * LEVEL_SPACING;
        // A wing started on a deeper baseLevel gets the wide band even on its own first level.
        int band = session.baseLevel + session.candidateLevel == 0 ? LEVEL_BAND : DEEP_LEVEL_BAND;
        return low < door - band || high > door + band;
    }

    /**
     * The candidate's box as the matcher is about to test it.
     */
    public static void candidateBounds(AABB bounds) {
        Session session = SESSION.get();
        if (session != null) session.candidateBounds = bounds;
    }

    /**
     * Reorders the pool for the current parent: libraries and the terminal are dropped unless wanted,
     * wanted ones may go first, and straight corridors and dead ends go last unless the parent is on
     * a descending session's entry level.
     */
    public static List<StructurePoolElement> reweight(List<StructurePoolElement> candidates) {
        Session session = SESSION.get();
        if (session == null) return candidates;
        List<StructurePoolElement> front = new ArrayList<>();
        List<StructurePoolElement> middle = new ArrayList<>();
        boolean stairs = session.stairsWanted();
        // Libraries go first from depth 2, or on a coin flip seeded by the parent's position.
        boolean stairsFirst = stairs && (session.depth >= 2
                || session.parentBox != null
                && Mth.getSeed(session.parentBox.minX(), session.parentBox.minY(), session.parentBox.minZ()) % 2L == 0L);
        boolean terminal = session.terminalAllowed();
        // On the entry level of a descending session, plain corridors are the only way on, so
        // straight corridors keep their pool position there.
        boolean sink = !session.descends() || !session.parentOnEntryLevel();
        List<StructurePoolElement> deferred = new ArrayList<>();
        for (StructurePoolElement candidate : candidates) {
            String candidateName = candidate.toString();
            if (candidateName.contains(LIBRARY)) {
                // Libraries are dropped from the pool unless wanted, and rejectOrCollides checks
                // them again.
                if (stairs) (stairsFirst ? front : middle).add(candidate);
                continue;
            }
            // The terminal is matched by substring, like every room name here.
            if (session.terminal != null && candidateName.contains(session.terminal)) {
                if (terminal) front.add(candidate);
                continue;
            }
            if (sink && (candidateName.contains(STRAIGHT) || candidateName.contains(DEAD_END))) deferred.add(candidate);
            else middle.add(candidate);
        }
        front.addAll(middle);
        front.addAll(deferred);
        return front;
    }

    /**
     * Counts a rejection under its reason and returns true.
     */
    private static boolean reject(Session session, Reason reason) {
        session.rejected[reason.ordinal()]++;
        return true;
    }

    private static Direction awayFromTower(BlockPos tower, BlockPos point) {
        int dx = point.getX() - tower.getX();
        int dz = point.getZ() - tower.getZ();
        // Ties favour the X axis, and a point on the tower itself counts as EAST.
        if (Math.abs(dx) >= Math.abs(dz)) return dx >= 0 ? Direction.EAST : Direction.WEST;
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Whether a point lies out from the tower along the given direction, and no more than SECTOR_SLACK
     * farther sideways than outward.
     */
    private static boolean inSector(BlockPos tower, BlockPos point, Direction direction) {
        int dx = point.getX() - tower.getX();
        int dz = point.getZ() - tower.getZ();
        int along = dx * direction.getStepX() + dz * direction.getStepZ();
        int across = direction.getAxis() == Direction.Axis.X ? Math.abs(dz) : Math.abs(dx);
        // along must be at least 1. With the tower at x 0, z 0 facing EAST, a point at x 10, z 25
        // is inside (25 ≤ 30) and a point at x 10, z 31 is not.
        return along >= 1 && across <= along + SECTOR_SLACK;
    }

    /**
     * Whether a box reaches back past the start piece's tower-side edge.
     */
    private static boolean behindStart(BoundingBox bounds, Direction direction, int startPlane) {
        // Each wing is kept on the outward side of the face startPlane records.
        return switch (direction) {
            case EAST -> bounds.minX() < startPlane;
            case WEST -> bounds.maxX() > startPlane;
            case SOUTH -> bounds.minZ() < startPlane;
            default -> bounds.maxZ() > startPlane;
        };
    }

    /**
     * A straight or corner corridor.
     */
    private static boolean isPlainCorridor(String name) {
        return name.contains(STRAIGHT) || name.contains(CORNER);
    }

    /**
     * Applies the crypt's rules to a candidate that does not collide; true rejects it. Without an
     * active session or candidate box, or when the candidate collides, returns {@code collides}.
     */
    public static boolean rejectOrCollides(boolean collides) {
        Session session = SESSION.get();
        // The rules can only add a rejection; a colliding candidate is never let through.
        if (session == null || session.candidateBounds == null || collides) return collides;
        String candidateName = session.candidateName;
        AABB aabb = session.candidateBounds;
        // Flooring maps each AABB corner to the block holding it, so a maxX of 15.75 becomes 15.
        BoundingBox box = new BoundingBox(Mth.floor(aabb.minX), Mth.floor(aabb.minY), Mth.floor(aabb.minZ), Mth.floor(aabb.maxX), Mth.floor(aabb.maxY), Mth.floor(aabb.maxZ));
        Direction pathDirection = session.pathDirection();
        // Children on a library's floor may not continue in the direction the library was walked into.
        if (session.parentBox != null && session.parentName.contains(LIBRARY) && session.parentDirection.getAxis().isHorizontal()
                && box.minY() <= session.parentBox.minY() + LEVEL_TOLERANCE && session.parentDirection == pathDirection) return reject(session, Reason.RESERVED);
        // Caps skip every later rule, including reach and foreign boxes, and are neither counted
        // nor recorded. Only the library-direction check above can turn them away.
        if (CryptExits.isCapName(candidateName)) return false;
        if (box.minX() < session.reach.minX() || box.maxX() > session.reach.maxX() || box.minZ() < session.reach.minZ() || box.maxZ() > session.reach.maxZ()) {
            return reject(session, Reason.REACH);
        }
        for (BoundingBox other : session.foreign) if (other.intersects(box)) {
            return reject(session, Reason.FOREIGN);
        }
        // The entrance is counted but exempt from the remaining rules.
        if (candidateName.contains("crypt/entrance")) {
            // The entrance is not recorded through accept. Its children find no level, path or
            // stair count for it, so they fall back to level 0 and a full STAIR_GAP.
            session.placed++;
            return false;
        }
        // The terminal room is exempt from the direction rules.
        boolean isTerminal = session.terminal != null && candidateName.contains(session.terminal);
        // Without a tower centre or a parent, and for the terminal room, the sector and backward
        // checks are skipped.
        if (session.towerCenter == null || session.parentBox == null || isTerminal) {
        } else {
            BlockPos reference = box.getCenter();

            // A vertical path direction skips the sector check.
            if (pathDirection.getAxis().isHorizontal() && !inSector(session.towerCenter, reference, pathDirection)) {
                return reject(session, Reason.SECTOR);
            }
            // depth > 0 exempts the start piece's own children. startPlane itself is only set
            // while the start piece is the parent.
            if (session.direction != null && session.startPlane != Integer.MIN_VALUE && session.depth > 0 && behindStart(box, session.direction, session.startPlane)) {
                return reject(session, Reason.BACKWARD);
            }
        }

        // A piece reaching below the middle of a library sits one level further down than its parent.
        int parentLevel = session.parentBox == null ? 0
                : session.levels.getOrDefault(session.parentBox, 0);
        boolean belowLibrary = session.parentBox != null
                && session.parentName.contains(LIBRARY)
                && box.minY() < (session.parentBox.minY() + session.parentBox.maxY()) / 2;
        // This must be set before outOfLevel reads it below. accept then stores it as this piece's
        // level for its own children.
        session.candidateLevel = parentLevel + (belowLibrary ? 1 : 0);
        if (box.minY() < session.minBuildY + FLOOR_MARGIN
                || !candidateName.contains(LIBRARY) && outOfLevel(session, box)) return reject(session, Reason.HEIGHT);

        // A vertical room needs its parent at least STAIR_GAP pieces past the last vertical room,
        // and the parent may have no vertical child yet. With STAIR_GAP 2: vertical room at 0,
        // child at 1, grandchild at 2, and only the grandchild may take the next vertical room.
        if (isVertical(candidateName) && session.parentBox != null
                && (session.sinceStairs.getOrDefault(session.parentBox, STAIR_GAP) < STAIR_GAP
                || session.verticalChildren.getOrDefault(session.parentBox, 0) > 0)) {
            return reject(session, Reason.STAIRS_CLOSE);
        }

        // Libraries may only place off the entry level of a descending session.
        if (candidateName.contains(LIBRARY)) {
            if (!session.descends() || !session.parentOnEntryLevel()) return reject(session, Reason.LEVEL);
            if (session.depth < STAIRS_FROM_DEPTH) return reject(session, Reason.STAIRS_EARLY);
            if (session.kind == Kind.STAIRS && session.stairsPlaced) return reject(session, Reason.STAIRS_TWICE);
            if (session.kind == Kind.MAIN && session.libraries >= MAIN_LIBRARIES) return reject(session, Reason.LIMIT);
            // This is set for every kind, but only a STAIRS session rejects a second library
            // because of it.
            session.stairsPlaced = true;
            session.libraries++;
            session.accept(box, pathDirection);
            // Reserve the library's far side so later pieces near its level stay clear of it.
            if (session.towerCenter != null) {
                // A vertical path has no sideways meaning, so the plane then faces away from the
                // tower.
                Direction away = pathDirection.getAxis().isHorizontal() ? pathDirection : awayFromTower(session.towerCenter, box.getCenter());
                // The plane is the library's far face along away. An EAST library with maxX 100
                // keeps later boxes near its level from reaching past x 100.
                int plane = switch (away) {

                    case EAST -> box.maxX();
                    case WEST -> box.minX();
                    case SOUTH -> box.maxZ();
                    default -> box.minZ();
                };
                session.reserved.add(new Reserved(away, plane, box.minY()));
                // depth + 1 is the library's own depth, one below its parent.
                LOGGER.debug("Crypt {}: Library at depth {} box {} keeps its {} door", session.label, session.depth + 1, box, away);
            }
            return false;
        }
        // Libraries return before this loop, so a second library is not held back by the first
        // one's plane.
        for (Reserved reserved : session.reserved) {
            if (reserved.crossedBy(box)) return reject(session, Reason.BEYOND);
        }
        boolean deadEnd = candidateName.contains(DEAD_END);
        // Once the main session has all its libraries, its entry level may also be closed with
        // dead ends.
        boolean capping = session.kind == Kind.MAIN && session.libraries >= MAIN_LIBRARIES;
        // On a descending session's entry level only plain corridors continue, and only shallowly;
        // once the main session has its libraries, dead ends may close the entry level too.
        if (session.descends() && session.parentOnEntryLevel() && (!capping || !deadEnd)) {
            // Plain corridors accepted here skip the room limits, the straight-after-straight rule
            // and the depth and piece caps. Only parents at depth 0 to 2 may extend the entry
            // level.
            if (isPlainCorridor(candidateName) && session.depth < STAIRS_FORCED_DEPTH) {
                session.accept(box, pathDirection);
                return false;
            }
            return reject(session, Reason.ENTRY_PATH);
        }
        // Dead ends and the terminal may still place when depth or piece budget is used up.
        if (isTerminal) {
            if (!session.terminalAllowed()) return reject(session, Reason.TERMINAL);
        } else if (deadEnd) {
        } else {
            // depth is the parent's depth, so at maxDepth the child would be one past it.
            if (session.depth >= session.maxDepth) return reject(session, Reason.UNFINISHABLE);
            if (session.placed >= session.maxPieces) return reject(session, Reason.FULL);
        }
        // Dead ends need a parent at depth 2 or more, even though they are exempt from the caps
        // above.
        if (deadEnd && session.depth < DEAD_END_FROM_DEPTH) return reject(session, Reason.EARLY_DEAD_END);

        // Counts are per session and taken when the candidate is accepted. A name containing
        // several keys counts against each.
        for (Map.Entry<String, Integer> entry : ROOM_LIMITS.entrySet()) {
            if (!candidateName.contains(entry.getKey())) continue;
            int placed = session.placedRooms.getOrDefault(entry.getKey(), 0);
            if (placed >= entry.getValue()) return reject(session, Reason.LIMIT);
            session.placedRooms.put(entry.getKey(), placed + 1);
        }
        // No two straight corridors may sit in a row. The parent's name comes from beginParent.
        if (candidateName.contains(STRAIGHT) && session.parentName.contains(STRAIGHT)) {
            return reject(session, Reason.STRAIGHT);
        }

        if (isTerminal) session.terminalPlaced = true;
        session.accept(box, pathDirection);
        return false;
    }

    /**
     * Why a candidate was turned away, counted per session for the debug summary.
     */
    private enum Reason {
        /**
         * Ordinals index Session.rejected, which is sized from values(), so adding a reason needs
         * nothing else.
         */
        RESERVED, BEYOND, SECTOR, BACKWARD, REACH, FOREIGN, LEVEL, STAIRS_EARLY, STAIRS_TWICE, ENTRY_PATH, FULL, UNFINISHABLE, LIMIT, EARLY_DEAD_END, STRAIGHT, TERMINAL, HEIGHT, STAIRS_CLOSE
    }
}
