/*
 * Tests the crypt in a booted overworld. It covers the crypt's assembled pieces, what the classic
 * crypt option changes in locating, decoration and ground, and how a structure offered in every
 * chunk gives way near the crypt. It also tests placement rules and exit handling on hand-made
 * pieces. The placement-rule checks depend on call order: beginWing and beginParent come before
 * the candidate checks, and end reports the wing's count. CLASSIC_CRYPT is a shared static
 * setting, set back to false after the tests that change it.
 */
package com.Welnerio.Goety.common.world.structures.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Cydatia.Goety.TestGame;
import com.Welnerio.Goety.common.world.WelnerioWorldConfig;
import com.Welnerio.Goety.common.world.structures.WindShrinePlans;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CryptStructureTest {
    private final ServerLevel level = TestGame.boot().overworld;
    private final StructureTemplateManager templates = level.getStructureManager();
    private final Registry<net.minecraft.world.level.levelgen.structure.Structure> structures = level.registryAccess().registryOrThrow(Registries.STRUCTURE);

    @Test
    void cryptAssemblesUnderItsRulesAndItsHooksRunUnlessClassic() {
        var crypt = structures.getHolder(CryptPlans.ID).orElseThrow();
        // Chunk (13, 64) holds the crypt's start and is read at STRUCTURE_STARTS. Each piece is
        // named by its element's text, minus everything up to the last slash and any ], followed
        // by its box's lowest y. For example, "library 26" sits eight below the entry level's 34.
        var pieces = level.getChunk(13, 64, ChunkStatus.STRUCTURE_STARTS).getStartForStructure(crypt.value()).getPieces();
        // The library hangs off an entry-level corridor (never off the entrance itself) and leads one level down; the door left open gets a cap.
        assertEquals(List.of("entrance_upper 34", "corridor_corner 34", "library 26", "corridor_corner 26", "end_cap 26"), pieces.stream()
                .map(piece -> ((PoolElementStructurePiece) piece).getElement().toString().replaceAll(".*/|]", "") + " " + piece.getBoundingBox().minY()).toList());
        var generator = level.getChunkSource().getGenerator();
        // Classic goes first (1), then off (0). Each mode reads a different chunk, (12, 63) or
        // (13, 63), so each is generated under its own setting, and the checked columns at x 200
        // to 205 or 210 to 214 fall inside it.
        for (int classic = 1; classic >= 0; classic--) {
            WelnerioWorldConfig.CLASSIC_CRYPT.set(classic == 1);
            // Locating answers the door, decorating strips the corner's vine and raises the ground around the entrance.
            var chunk = level.getChunk(13 - classic, 63, ChunkStatus.FULL);
            // x is 205 with classic and 214 without, each inside that mode's chunk.
            int x = 214 - classic * 9;
            // Without classic, locating from the chunk corner (208, 0, 1024) gives (207, 64,
            // 1022), the checked corridor block is air and the ground at x 214 reaches 69. With
            // classic, locating returns the corner itself, the vine stays and the ground is 64.
            assertEquals(List.of(classic == 0 ? new BlockPos(207, 64, 1022) : new BlockPos(208, 0, 1024), classic == 0 ? Blocks.AIR : Blocks.VINE, classic == 0 ? 69 : 64),
                    List.of(generator.findNearestMapStructure(level, HolderSet.direct(List.of(crypt)), new BlockPos(208, 0, 1024), 1, false).getFirst(),
                            chunk.getBlockState(new BlockPos(210 - classic * 10, 36 - classic * 8, 1017)).getBlock(), chunk.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, 1022)));
            // The generator's base height is 64 in both modes, so the rise to 69 comes from
            // decoration, not from the noise.
            assertEquals(64, generator.getBaseHeight(x, 1022, Heightmap.Types.OCEAN_FLOOR_WG, level, level.getChunkSource().randomState()));
        }
        // Of this chunk's two rocks, the one in the crypt's zone is left out.
        var chunk = level.getChunk(13, 64, ChunkStatus.FULL);
        var rocks = new HashSet<Integer>();
        // Collects the x of every moss block in chunk (13, 64) from y 0 to 99, and only x 209 may
        // remain. The loop above left CLASSIC_CRYPT false, so this chunk is finished with classic
        // off.
        for (BlockPos pos : BlockPos.betweenClosed(208, 0, 1024, 223, 99, 1039)) if (chunk.getBlockState(pos).is(Blocks.MOSS_BLOCK)) rocks.add(pos.getX());
        assertEquals(Set.of(209), rocks);
    }

    @Test
    void otherStructuresGiveWayNearItUnlessClassic() {
        // A separate structure-set registry holds one set: the wind shrine at weight 1 under a
        // random spread with spacing 1 and separation 0, so every chunk is a candidate.
        var sets = new Registry<StructureSet>(Registries.STRUCTURE_SET);
        Registry.register(sets, "everywhere", new StructureSet(List.of(new StructureSet.StructureSelectionEntry(structures.getHolder(WindShrinePlans.ID).orElseThrow(), 1)),
                new RandomSpreadStructurePlacement(Vec3i.ZERO, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1, 0, Optional.empty(), 1, 0, RandomSpreadType.LINEAR)));
        var source = level.getChunkSource();
        // The structure state is built from that registry alone, so only the shrine set is tried.
        var state = ChunkGeneratorStructureState.createForNormal(source.randomState(), 0, source.getGenerator().getBiomeSource(), sets.asLookup());
        // A shrine offered in every chunk gives way beside the crypt, not far from it, and not in classic mode.
        for (int classic = 0; classic < 2; classic++) {
            WelnerioWorldConfig.CLASSIC_CRYPT.set(classic == 1);
            // Chunk x 12 lies beside the crypt's chunk 13, and 40 lies far off, both at z 64. A
            // fresh ProtoChunk each time keeps earlier starts out of the count, which is 0 only at
            // 12 with classic off and 1 otherwise.
            for (int x : new int[]{12, 40}) {
                var chunk = new ProtoChunk(new ChunkPos(x, 64), level);
                source.getGenerator().createStructures(level.registryAccess(), state, new StructureManager(level), chunk, templates);
                assertEquals(classic == 0 && x == 12 ? 0 : 1, chunk.getAllStarts().size());
            }
            // Nor does the shrine's plan raise ground where it gives way.
            if (classic == 0) assertEquals(Optional.empty(), WindShrinePlans.plan(new WindShrinePlans.Resolver(level.registryAccess(), source.getGenerator(),
                    source.randomState(), templates, 0, level), new ChunkPos(12, 64)));
        }
        WelnerioWorldConfig.CLASSIC_CRYPT.set(false);
    }

    @Test
    void wingRulesTurnPiecesAwayAndExitsOpenWhereDoorsClose() throws Exception {
        var pools = level.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL);
        // Maps each corridor element by its trimmed name. Collectors.toMap throws on a repeated
        // key, so each name may occur only once in the shuffled list.
        var elements = pools.get(ResourceLocation.parse("goety:crypt/corridors")).getShuffledTemplates(RandomSource.create(0)).stream()
                .collect(Collectors.toMap(e -> e.toString().replaceAll(".*/|]", ""), e -> e));
        // straight is a placed piece at x 10, used as the parent and later as a piece to cap;
        // corner and dead end stay plain elements.
        var straight = piece(elements.get("corridor_straight"), 10);
        var corner = elements.get("corridor_corner");
        var deadEnd = elements.get("dead_end");
        // Of beginWing's arguments, the one box listed (x and z 20 to 30, y 0 to 99) is the
        // foreign box that the candidate at (22, 22) falls into.
        CryptPlacementRules.beginWing("", new ChunkPos(0, 0), List.of(new BoundingBox(20, 0, 20, 30, 99, 30)), CryptPlacementRules.Kind.DEEP, null, 9,
                BlockPos.ZERO, Direction.EAST, 1, -64);
        CryptPlacementRules.beginParent(straight, 0);
        CryptPlacementRules.beginParent(straight, 2);
        // Off a straight: no straight, two dead ends at most, none off the sector, in a foreign box or behind the start.
        assertEquals(List.of(true, false, false, false, true, true, true, true), List.of(rejects(elements.get("corridor_straight"), 10, 0), rejects(corner, 10, 0),
                rejects(deadEnd, 10, 0), rejects(deadEnd, 10, 0), rejects(deadEnd, 10, 0), rejects(corner, 10, 40), rejects(corner, 22, 22), rejects(corner, 0, 0)));
        // Three candidates passed, the corner and two dead ends, which matches the count that end
        // reports.
        assertEquals(3, CryptPlacementRules.end().pieces());
        // Open doors get caps; those before the dead end's stair exit go.
        var pieces = new ArrayList<net.minecraft.world.level.levelgen.structure.StructurePiece>(List.of(piece(deadEnd, 0), straight));
        // Caps bring the dead end at x 0 and the straight at x 10 up to five pieces. openExits
        // then removes two caps, leaving one whose box starts at x -1.
        CryptExits.closeOpenDoors(pieces, templates, pools, 0);
        assertEquals(5, pieces.size());
        CryptExits.openExits(pieces, templates, 0);
        assertEquals(List.of(0, 10, -1), pieces.stream().map(piece -> piece.getBoundingBox().minX()).toList());
        // A wing's first corridor keeps its entrance open: only its far door gets a cap.
        var wing = (CryptWingStructure) structures.get(ResourceLocation.parse("goety:crypt_boss"));
        // The boss wing's first start-pool element, placed alone at x 0, gets just one cap, making
        // two pieces.
        pieces = new ArrayList<>(List.of(piece(wing.startPool.value().getShuffledTemplates(RandomSource.create(0)).get(0), 0)));
        CryptExits.closeOpenDoors(pieces, templates, pools, 0);
        assertEquals(2, pieces.size());
        // The start box is where the placement lays that corridor: its entrance jigsaw, a block up, on the door, less its ground delta.
        var startBox = CryptWingStructure.class.getDeclaredMethod("startBox", StructureTemplatePool.class, StructureTemplateManager.class, BlockPos.class, Rotation.class);
        // startBox is private, so it is reached by reflection, and setAccessible must come before
        // invoke.
        startBox.setAccessible(true);
        // For a door at (0, 64, 0) and no rotation, the box spans x -2 to 2, y 62 to 66 and z 0 to
        // 4.
        assertEquals(new BoundingBox(-2, 62, 0, 2, 66, 4), startBox.invoke(wing, wing.startPool.value(), templates, new BlockPos(0, 64, 0), Rotation.NONE));
    }

    /**
     * Places element at (x, 60, 0) with depth 1 and no rotation, taking its box from the element
     * at that spot.
     */
    private PoolElementStructurePiece piece(StructurePoolElement element, int x) {
        var at = new BlockPos(x, 60, 0);
        return new PoolElementStructurePiece(templates, element, at, 1, Rotation.NONE, element.getBoundingBox(templates, at, Rotation.NONE), LiquidSettings.IGNORE_WATERLOGGING);
    }

    /**
     * Records the element, then a 4 by 4 by 4 box from (x, 60, z), before asking the rules. The
     * rules keep the candidate between these calls, so this order is required.
     */
    private boolean rejects(StructurePoolElement element, int x, int z) {
        CryptPlacementRules.candidate(element, templates);
        CryptPlacementRules.candidateBounds(new AABB(x, 60, z, x + 4, 64, z + 4));
        return CryptPlacementRules.rejectOrCollides(false);
    }
}
