/*
 * Defines the Wind Shrine as a jigsaw structure read from data, with a start pool and a depth,
 * assembled from the chunk's corner on the generation surface. Its reach uses the same limit
 * WindShrinePlans plans with, so shrines planned ahead of generation cover the pieces actually
 * placed.
 */
package com.Welnerio.Goety.common.world.structures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

/** The Wind Shrine: a jigsaw structure on the surface, reaching as far as WindShrinePlans plans it. */
public class WindShrineStructure extends Structure {
    /**
     * size is the jigsaw depth handed to JigsawPlacement; the codec accepts only 0 through 30, and
     * data outside that range fails to decode.
     */
    public static final MapCodec<WindShrineStructure> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(settingsCodec(i),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.intRange(0, 30).fieldOf("size").forGetter(s -> s.size)).apply(i, WindShrineStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    private final int size;

    WindShrineStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int size) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // The start sits at the chunk's minimum X and Z with y 0, and the heightmap option
        // replaces y with the WORLD_SURFACE_WG height there, so chunk (3, -2) starts at x 48, z
        // -32 on the surface. An empty result means no start in this chunk.
        return JigsawPlacement.addPieces(context, startPool, Optional.empty(), size, new BlockPos(context.chunkPos().getMinBlockX(), 0, context.chunkPos().getMinBlockZ()), false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG), WindShrinePlans.MAX_DISTANCE_FROM_CENTER, PoolAliasLookup.EMPTY, DimensionPadding.ZERO,
                LiquidSettings.APPLY_WATERLOGGING);
    }

    @Override
    public StructureType<?> type() {
        return WelnerioStructureTypes.WIND_SHRINE.get();
    }
}
