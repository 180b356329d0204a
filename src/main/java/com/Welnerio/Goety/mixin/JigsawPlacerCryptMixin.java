/*
 * Hands CryptPlacementRules the context of each child placement the jigsaw placer tries, in the
 * order tryPlacingChildren reaches it: parent piece and depth, each connector's facing, the
 * candidate list, each candidate, its deflated bounds and the collision test. Only the candidate
 * list and the collision verdict are replaced; the other hooks pass values on unchanged.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.crypt.CryptPlacementRules;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The jigsaw assembly asks the crypt's placement rules. */
@Mixin(targets = "net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement$Placer")
public abstract class JigsawPlacerCryptMixin {
    /**
     * The placer's own template manager, passed with each candidate so the rules use the same
     * templates the placer does.
     */
    @Shadow
    @Final
    private StructureTemplateManager structureTemplateManager;

    @Inject(method = "tryPlacingChildren", at = @At("HEAD"))
    private void goety$parent(CallbackInfo ci, @Local(argsOnly = true) PoolElementStructurePiece piece, @Local(argsOnly = true) int depth) {
        CryptPlacementRules.beginParent(piece, depth);
    }

    /**
     * Fires on every store to a Direction local in the method and returns the value unchanged.
     */
    @ModifyVariable(method = "tryPlacingChildren", at = @At("STORE"))
    private Direction goety$direction(Direction facing) {
        CryptPlacementRules.parentDirection(facing);
        return facing;
    }

    /**
     * Ordinal 0 limits this to the first getShuffledTemplates call in the method; lists from later
     * calls keep their vanilla order.
     */
    @ModifyExpressionValue(method = "tryPlacingChildren", at = @At(value = "INVOKE", ordinal = 0,
            target = "Lnet/minecraft/world/level/levelgen/structure/pools/StructureTemplatePool;getShuffledTemplates(Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
    private List<StructurePoolElement> goety$reweight(List<StructurePoolElement> candidates) {
        return CryptPlacementRules.reweight(candidates);
    }

    /**
     * Runs just before a candidate's rotations are shuffled; ordinal 1 picks the method's second
     * StructurePoolElement local.
     */
    @Inject(method = "tryPlacingChildren", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Rotation;getShuffled(Lnet/minecraft/util/RandomSource;)Ljava/util/List;"))
    private void goety$candidate(CallbackInfo ci, @Local(ordinal = 1) StructurePoolElement candidate) {
        CryptPlacementRules.candidate(candidate, structureTemplateManager);
    }

    @ModifyExpressionValue(method = "tryPlacingChildren", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/phys/AABB;deflate(D)Lnet/minecraft/world/phys/AABB;"))
    private AABB goety$bounds(AABB bounds) {
        CryptPlacementRules.candidateBounds(bounds);
        return bounds;
    }

    @ModifyExpressionValue(method = "tryPlacingChildren", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/phys/shapes/Shapes;joinIsNotEmpty(Lnet/minecraft/world/phys/shapes/VoxelShape;Lnet/minecraft/world/phys/shapes/VoxelShape;Lnet/minecraft/world/phys/shapes/BooleanOp;)Z"))
    private boolean goety$verdict(boolean collides) {
        // A true result makes the placer treat the candidate as colliding and skip it, so the
        // rules can also reject a candidate that fits.
        return CryptPlacementRules.rejectOrCollides(collides);
    }
}
