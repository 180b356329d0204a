/*
 * Hooks ChunkGenerator at four points: it brackets structure creation with the thread's structure
 * state, vetoes structure attempts the crypt plans reserve, brackets biome decoration with the
 * crypt's exclusion and then runs the crypt's terrain passes, and moves located crypts to their
 * door. Each begin hook must stay paired with its end hook on the same method.
 */
package com.Welnerio.Goety.mixin;

import com.Welnerio.Goety.common.world.structures.StructureTerrain;
import com.Welnerio.Goety.common.world.structures.crypt.CryptCleanup;
import com.Welnerio.Goety.common.world.structures.crypt.CryptEntrance;
import com.Welnerio.Goety.common.world.structures.crypt.CryptExclusion;
import com.Welnerio.Goety.common.world.structures.crypt.CryptMound;
import com.Welnerio.Goety.common.world.structures.crypt.CryptPlans;
import com.Welnerio.Goety.common.world.structures.crypt.CryptShell;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The crypt's hooks in structure generation, decoration and locating. */
@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorCryptMixin {
    @Inject(method = "createStructures", at = @At("HEAD"))
    private void goety$begin(CallbackInfo ci, @Local(argsOnly = true) ChunkGeneratorStructureState state) {
        // Held for the whole createStructures call, so code running inside it can fetch the state
        // through StructureTerrain.structureState() without being passed it.
        StructureTerrain.beginStructures(state);
    }

    @Inject(method = "createStructures", at = @At("RETURN"))
    private void goety$end(CallbackInfo ci) {
        // Clearing on return makes later calls on this thread, outside structure creation, see
        // null.
        StructureTerrain.endStructures();
    }

    @Inject(method = "tryGenerateStructure", at = @At("HEAD"), cancellable = true)
    private void goety$giveWay(StructureSet.StructureSelectionEntry entry, StructureManager structures, RegistryAccess access, RandomState random,
                               StructureTemplateManager templates, long seed, ChunkAccess chunk, ChunkPos pos, SectionPos section,
                               CallbackInfoReturnable<Boolean> cir) {
        // The double cast is needed because the compiler does not see the mixin class as a
        // ChunkGenerator. Returning false cancels the attempt, so this structure is not started in
        // this chunk.
        if (CryptPlans.reserves(entry.structure().value(), access, (ChunkGenerator) (Object) this, random, templates, seed, chunk, pos)) cir.setReturnValue(false);
    }

    @Inject(method = "applyBiomeDecoration", at = @At("HEAD"))
    private void goety$remember(WorldGenLevel level, ChunkAccess chunk, StructureManager structures, CallbackInfo ci) {
        // The mound is remembered before any feature runs; the exclusion opened here is what
        // ConfiguredFeatureCryptMixin checks for every feature origin.
        CryptMound.remember(chunk);
        CryptExclusion.begin(level, chunk, structures);
    }

    @Inject(method = "applyBiomeDecoration", at = @At("RETURN"))
    private void goety$shape(WorldGenLevel level, ChunkAccess chunk, StructureManager structures, CallbackInfo ci) {
        // The exclusion closes first, so the mound, shell and cleanup passes run after it, in that
        // order, on the decorated chunk.
        CryptExclusion.end();
        CryptMound.growOnce(level, chunk, structures);
        CryptShell.apply(level, chunk, structures);
        CryptCleanup.apply(level, chunk, structures);
    }

    @ModifyReturnValue(method = "findNearestMapStructure", at = @At("RETURN"))
    private Pair<BlockPos, Holder<Structure>> goety$door(Pair<BlockPos, Holder<Structure>> found, @Local(argsOnly = true) ServerLevel level) {
        // Only crypt results change, and only their position; the holder stays. A null result,
        // when nothing was found, passes through.
        return found != null && found.getSecond().is(CryptPlans.ID) ? Pair.of(CryptEntrance.doorFor(level, found.getFirst()), found.getSecond()) : found;
    }
}
