package com.Welnerio.Goety.common.world.structures.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Cydatia.Goety.TestGame;
import com.Welnerio.Goety.common.world.WelnerioWorldConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;

import org.junit.jupiter.api.Test;

class CryptStructureTest {
    private final ServerLevel level = TestGame.boot().overworld;

    @Test
    void cryptAssemblesUnderItsRulesAndItsHooksRunUnlessClassic() {
        var crypt = level.registryAccess().registryOrThrow(Registries.STRUCTURE).getHolder(CryptPlans.ID).orElseThrow();
        var start = level.getChunk(13, 64, ChunkStatus.STRUCTURE_STARTS).getStartForStructure(crypt.value());
        // Entry-level corridors end at depth 3, and the door left open gets a cap.
        assertEquals(List.of("entrance_upper", "corridor_straight", "corridor_straight", "corridor_straight", "end_cap"), start.getPieces().stream()
                .map(piece -> ((PoolElementStructurePiece) piece).getElement().toString().replaceAll(".*/|]", "")).toList());
        for (int classic = 1; classic >= 0; classic--) {
            WelnerioWorldConfig.CLASSIC_CRYPT.set(classic == 1);
            // Locating answers the door, and decorating strips the corridor's vine.
            assertEquals(List.of(classic == 0 ? new BlockPos(210, 65, 1023) : new BlockPos(208, 0, 1024), classic == 0 ? Blocks.AIR : Blocks.VINE),
                    List.of(level.getChunkSource().getGenerator().findNearestMapStructure(level, HolderSet.direct(List.of(crypt)), new BlockPos(208, 0, 1024), 1, false).getFirst(),
                            level.getChunk(13 + classic, 64, ChunkStatus.FULL).getBlockState(new BlockPos(215 + classic * 10, 58, 1026)).getBlock()));
        }
    }
}
