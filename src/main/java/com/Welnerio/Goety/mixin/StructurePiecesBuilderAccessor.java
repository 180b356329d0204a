package com.Welnerio.Goety.mixin;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(StructurePiecesBuilder.class)
public interface StructurePiecesBuilderAccessor {
    /**
     * The builder's own piece list, so a kept layout can be taken from a throwaway builder.
     */
    @Accessor("pieces")
    List<StructurePiece> goety$pieces();
}
