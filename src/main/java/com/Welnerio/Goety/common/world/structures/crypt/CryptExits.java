/*
 * Post-processes a list of crypt jigsaw pieces in place. openExits asks openDoors for stair-bottom
 * jigsaws whose target block no other piece covers, builds a landing box in front of each, and
 * deletes cap pieces inside those boxes. closeOpenDoors picks one cap element from the caps pool
 * and places a copy against each horizontal connector jigsaw whose target block is uncovered. The
 * seed only feeds the jigsaw shuffle, and the result is sorted, so the outcome does not depend on
 * the shuffle order.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import com.Welnerio.Goety.common.world.structures.WindShrinePlans;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Post-processing of the crypt's jigsaw pieces: opens stair exits by removing caps that stand in
 * their landing zones, and closes connector jigsaws left without a neighbour with a cap piece.
 */
public final class CryptExits {

    /** Jigsaw name marking a stair exit. */
    public static final String STAIR_BOTTOM = "goety:crypt/stair_bottom";
    /**
     * CONNECTOR is matched by exact equality against a jigsaw's name tag, while CAP and
     * SEGMENT_END are matched as substrings of an element's toString, which is why they carry no
     * namespace.
     */
    public static final String CONNECTOR = "goety:crypt/connector";
    public static final String CAP = "crypt/end_cap";
    public static final String SEGMENT_END = "crypt/segment_end";
    private static final ResourceKey<StructureTemplatePool> CAPS_POOL =
            ResourceKey.create(Registries.TEMPLATE_POOL, ResourceLocation.fromNamespaceAndPath("goety", "crypt/caps"));

    // The landing zone in front of a stair exit.
    private static final int LANDING_WIDTH = 11, LANDING_HEIGHT = 9, LANDING_DEPTH = 19;
    private CryptExits() {}

    /** Removes every cap piece that intersects the landing zone of an open stair exit. */
    public static void openExits(List<StructurePiece> pieces, StructureTemplateManager templates, long seed) {
        // Caps are removed once per door, so a cap reaching into several landing zones is dropped
        // at the first one.
        for (WindShrinePlans.Door door : openDoors(pieces, templates, seed)) {
            BoundingBox landing = landingZone(door.target(), door.facing());
            // Only cap pieces are removed; any other piece that overlaps the landing zone stays.
            pieces.removeIf(piece -> isCap(piece) && piece.getBoundingBox().intersects(landing));
        }
    }

    public static boolean isCap(StructurePiece piece) {
        return piece instanceof PoolElementStructurePiece pool && isCapName(pool.getElement().toString());
    }

    public static boolean isCapName(String name) {
        return name.contains(CAP) || name.contains(SEGMENT_END);
    }

    /** Puts a cap in front of every horizontal connector jigsaw whose target block no piece covers. */
    public static void closeOpenDoors(List<StructurePiece> pieces, StructureTemplateManager templates,
                                      Registry<StructureTemplatePool> pools, long seed) {
        // A missing pool leaves cap null, so the method returns without adding anything.
        StructureTemplatePool pool = pools.get(CAPS_POOL);
        StructurePoolElement cap = null;
        if (pool != null) {
            // The fixed seed 0 makes the shuffle the same on every call, so the same cap element
            // is chosen for every crypt.
            for (StructurePoolElement element : pool.getShuffledTemplates(RandomSource.create(0L))) {
                if (isCapName(element.toString())) {
                    cap = element;
                    break;
                }
            }
        }
        if (cap == null) return;
        // New caps are collected here and appended only after the loop, so the list being iterated
        // is not changed during iteration.
        List<StructurePiece> added = new ArrayList<>();
        for (StructurePiece piece : pieces) {
            // Existing caps are skipped so that their own jigsaws never receive further caps.
            if (!(piece instanceof PoolElementStructurePiece poolPiece) || isCap(piece)) continue;
            for (StructureTemplate.StructureBlockInfo info : poolPiece.getElement().getShuffledJigsawBlocks(
                    templates, poolPiece.getPosition(), poolPiece.getRotation(), RandomSource.create(seed))) {
                Direction facing = JigsawBlock.getFrontFacing(info.state());
                // Vertical jigsaws and jigsaws without NBT are ignored; only the name tag is
                // checked.
                if (facing.getAxis().isVertical() || info.nbt() == null
                        || !CONNECTOR.equals(info.nbt().getString("name"))) continue;
                BlockPos target = info.pos().relative(facing);
                // The source piece is excluded because its own box may contain the target.
                // Checking added stops two connectors that share a target from each getting a cap.
                if (occupied(pieces, target, piece) || occupied(added, target, null)) continue;
                // The cap's jigsaw must face back toward the connector, hence the opposite
                // direction.
                StructurePiece wall = capPiece(cap, templates, target, facing.getOpposite());
                // capPiece gives null when no rotation of the cap has a jigsaw facing that way;
                // that connector then stays open.
                if (wall != null) added.add(wall);
            }
        }
        pieces.addAll(added);
    }

    private static boolean occupied(List<StructurePiece> pieces, BlockPos pos, StructurePiece except) {
        for (StructurePiece other : pieces) {
            if (other != except && other.getBoundingBox().isInside(pos)) return true;
        }
        return false;
    }

    /** The cap element placed so that one of its jigsaws faces the given way at the given position,
     *  or null if no rotation gives such a jigsaw. */
    private static StructurePiece capPiece(StructurePoolElement element, StructureTemplateManager templates,
                                           BlockPos jigsawPos, Direction facing) {
        // Rotations are tried in enum order, and the first jigsaw with the wanted facing decides
        // both the rotation and the origin.
        for (Rotation rotation : Rotation.values()) {
            for (StructureTemplate.StructureBlockInfo info : element.getShuffledJigsawBlocks(templates, BlockPos.ZERO,
                    rotation, RandomSource.create(0L))) {
                if (JigsawBlock.getFrontFacing(info.state()) == facing) {
                    // The jigsaw offsets were computed with the template at BlockPos.ZERO, so
                    // subtracting one gives the origin. For example, a jigsaw at (2,0,4) and a
                    // target of (100,64,200) give an origin of (98,64,196).
                    BlockPos origin = jigsawPos.subtract(info.pos());
                    return new PoolElementStructurePiece(templates, element, origin, element.getGroundLevelDelta(),
                            rotation, element.getBoundingBox(templates, origin, rotation),
                            LiquidSettings.IGNORE_WATERLOGGING);
                }
            }
        }
        return null;
    }

    /** Horizontal stair-exit jigsaws whose target block no other piece covers, in a stable order. */
    public static List<WindShrinePlans.Door> openDoors(List<StructurePiece> pieces, StructureTemplateManager templates,
                                                       long seed) {
        List<WindShrinePlans.Door> result = new ArrayList<>();
        for (StructurePiece piece : pieces) {
            if (!(piece instanceof PoolElementStructurePiece poolPiece) || isCap(piece)) continue;
            for (StructureTemplate.StructureBlockInfo info : poolPiece.getElement().getShuffledJigsawBlocks(
                    templates, poolPiece.getPosition(), poolPiece.getRotation(), RandomSource.create(seed))) {
                Direction facing = JigsawBlock.getFrontFacing(info.state());
                if (facing.getAxis().isVertical() || info.nbt() == null
                        || !STAIR_BOTTOM.equals(info.nbt().getString("name"))) continue;
                BlockPos target = info.pos().relative(facing);
                // This is the same test as occupied(pieces, target, piece), done inline.
                boolean occupied = false;
                for (StructurePiece other : pieces) {
                    if (other != piece && other.getBoundingBox().isInside(target)) {
                        occupied = true;
                        break;
                    }
                }
                if (!occupied) result.add(new WindShrinePlans.Door(info.pos(), facing));
            }
        }
        // Sorting by jigsaw X, then Z, then Y makes the door order independent of the piece order
        // and of the shuffle.
        result.sort(Comparator.comparingInt((WindShrinePlans.Door door) -> door.jigsaw().getX())
                .thenComparingInt(door -> door.jigsaw().getZ()).thenComparingInt(door -> door.jigsaw().getY()));
        return result;
    }

    /** The box in front of a stair exit: running out from the target along the facing, centred
     *  across it, starting three blocks below the target. */
    public static BoundingBox landingZone(BlockPos target, Direction facing) {
        // With a width of 11, half is 5, so the box spans five blocks on each side of the target
        // across the facing.
        int half = LANDING_WIDTH / 2;
        BlockPos far = target.relative(facing, LANDING_DEPTH - 1);
        boolean alongZ = facing.getAxis() == Direction.Axis.Z;
        // For example, a target of (0,64,0) facing SOUTH gives far = (0,64,18) and a box of x
        // -5..5, y 61..69, z 0..18. Facing NORTH gives far = (0,64,-18) and z -18..0, because min
        // and max order the corners.
        return new BoundingBox(Math.min(target.getX(), far.getX()) - (alongZ ? half : 0), target.getY() - 3,
                Math.min(target.getZ(), far.getZ()) - (alongZ ? 0 : half),
                Math.max(target.getX(), far.getX()) + (alongZ ? half : 0), target.getY() - 3 + LANDING_HEIGHT - 1,
                Math.max(target.getZ(), far.getZ()) + (alongZ ? 0 : half));
    }
}
