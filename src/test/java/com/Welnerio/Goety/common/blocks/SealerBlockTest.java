/*
 * Places sealer blocks in the booted overworld, hands each one a waystone that names a target, and
 * checks what the target then allows: opening, breaking, or counting as sealed. All helpers share
 * one server level and one survival player. `sealer` sets up a case in a fixed order: the target
 * block, then a redstone block above the sealer's spot, then the sealer itself, then the waystone.
 * `opens` judges a chest by whether its open count rises after an empty-handed use. Each test
 * works at its own x coordinates so that the blocks of different tests never overlap.
 */
package com.Welnerio.Goety.common.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.blocks.entities.CursedCageBlockEntity;
import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Welnerio.Goety.common.blocks.entities.SealerBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.SealerHooks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SealerBlockTest {
    /**
     * TestGame's javadoc says the host boots once per test JVM, so every test method here works in
     * the same overworld and must keep to its own coordinates.
     */
    private final ServerLevel level = TestGame.boot().overworld;
    /**
     * Both overrides return false, so block code that checks game mode sees an ordinary survival
     * player and not a creative or spectator one.
     */
    private final Player player = new Player(level, BlockPos.ZERO, 0, "P") {
        public boolean isSpectator() { return false; }
        public boolean isCreative() { return false; }
    };

    /**
     * Imitates a right-click on the block's top face with the given stack in the main hand. An
     * empty stack takes the useWithoutItem path, and anything else takes useItemOn.
     */
    private void use(BlockPos pos, ItemStack stack) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);
        if (stack.isEmpty()) level.getBlockState(pos).useWithoutItem(level, player, hit);
        else level.getBlockState(pos).useItemOn(stack, level, player, InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Records a dimension and position in a fresh waystone and right-clicks the sealer with it,
     * which is how these tests give a sealer its target.
     */
    private void use(BlockPos pos, ResourceKey<Level> dimension, BlockPos at) {
        ItemStack stack = new ItemStack(ModBlocks.WAYSTONE.get());
        WaystoneItem.setPosition(stack, GlobalPos.of(dimension, at));
        use(pos, stack);
    }

    /**
     * The redstone block goes in before the sealer, so the sealer is already powered when it is
     * placed. Flag 3 updates neighbours and sends the change to clients. The result is cast
     * straight to SealerBlockEntity, so a different block at pos would throw ClassCastException.
     */
    private SealerBlockEntity sealer(BlockPos pos, Block block, BlockPos at) {
        level.setBlock(at, block.defaultBlockState(), 3);
        level.setBlock(pos.above(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        level.setBlock(pos, ModBlocks.SEALER.get().defaultBlockState(), 3);
        use(pos, Level.OVERWORLD, at);
        return (SealerBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * A sealed chest must leave the open count unchanged. Comparing counts before and after the
     * use avoids depending on any earlier opens.
     */
    private boolean opens(BlockPos chest) {
        int before = ChestBlockEntity.getOpenCount(level, chest);
        use(chest, ItemStack.EMPTY);
        return ChestBlockEntity.getOpenCount(level, chest) > before;
    }

    @Test
    void poweredSealersLockTheChestTheirWaystoneNamesUntilBothStop() {
        // The two sealers stand 10 blocks north and 10 blocks south of the same chest, so both
        // point at it.
        BlockPos chest = new BlockPos(3000, 64, 3010);
        SealerBlockEntity one = sealer(new BlockPos(3000, 64, 3000), Blocks.CHEST, chest);
        SealerBlockEntity two = sealer(new BlockPos(3000, 64, 3020), Blocks.CHEST, chest);
        assertFalse(opens(chest));
        assertEquals(-1.0F, level.getBlockState(chest).getDestroyProgress(player, level, chest));
        assertTrue(one.getBlockState().getValue(SealerBlock.LIT));
        // Removing the redstone block above sealer one unpowers it. After 20 ticks the client's
        // copy reports that it has stopped sealing, but the chest stays shut because sealer two
        // still holds it.
        level.setBlock(one.getBlockPos().above(), Blocks.AIR.defaultBlockState(), 3);
        TestGame.boot().run(20);
        assertFalse(((SealerBlockEntity) TestGame.boot().clientLevel.getBlockEntity(one.getBlockPos())).isSealing());
        assertFalse(opens(chest));
        // The chest only opens once both sealers are gone or stopped.
        level.setBlock(two.getBlockPos(), Blocks.AIR.defaultBlockState(), 3);
        assertTrue(opens(chest));
        // An empty-handed use on a sealer gives its waystone back to the player's main hand.
        use(one.getBlockPos(), ItemStack.EMPTY);
        assertEquals(ModBlocks.WAYSTONE.get(), player.getMainHandItem().getItem());
    }

    @Test
    void cryptChestsLockAndDoorGroupsSealAsOneUpToTheCap() {
        BlockPos chest = new BlockPos(3100, 64, 3005);
        BlockPos pos = sealer(new BlockPos(3100, 64, 3000), ModBlocks.CRYPT_CHEST.get(), chest).getBlockPos();
        assertFalse(opens(chest));
        // Lays 300 apparition doors in a row along x 3100..3399 at y 70.
        for (int x = 3100; x < 3400; x++) level.setBlock(new BlockPos(x, 70, 3000), ModBlocks.APPARITION_DOOR.get().defaultBlockState(), 3);
        // The empty-handed use takes the chest waystone out, and the next use retargets the same
        // sealer at the first door. That is why the crypt chest opens afterwards.
        use(pos, ItemStack.EMPTY);
        use(pos, Level.OVERWORLD, new BlockPos(3100, 70, 3000));
        assertTrue(opens(chest));
        // Sealing spreads through connected doors up to a cap. The doors from x 3100 to 3355 are
        // sealed, which is 3355 - 3100 + 1 = 256 doors, and x 3356 is not.
        assertTrue(SealerHooks.isSealed(level, new BlockPos(3355, 70, 3000)));
        assertFalse(SealerHooks.isSealed(level, new BlockPos(3356, 70, 3000)));
    }

    @Test
    void aPlayerPlacedSealerSpendsOneSoulPerIntervalFromItsCage() {
        BlockPos cage = new BlockPos(3200, 64, 3000);
        level.setBlock(cage, ModBlocks.CURSED_CAGE.get().defaultBlockState(), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModBlocks.SEALER.get()));
        // Uses the sealer item on the cage's top face as a player would. This puts a player-placed
        // sealer directly above the cage, where the later `sealer` call aims it at a chest three
        // blocks east.
        ModBlocks.SEALER.get().asItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, cage, false)));
        SealerBlockEntity sealer = sealer(cage.above(), Blocks.CHEST, cage.offset(3, 0, 0));
        // A player-placed sealer with an empty cage does not seal, even though it is powered.
        assertFalse(sealer.isSealing());
        ((CursedCageBlockEntity) level.getBlockEntity(cage)).increaseSouls(1);
        // With a single soul in the cage, the sealer is still sealing after 1180 ticks but has
        // stopped by 1200. The cage then holds 0 souls, so that one soul paid for a limited
        // stretch.
        TestGame.boot().run(1180);
        assertTrue(sealer.isSealing());
        TestGame.boot().run(20);
        assertFalse(sealer.isSealing());
        assertEquals(0, ((CursedCageBlockEntity) level.getBlockEntity(cage)).getSouls());
    }

    @Test
    void theManualTargetTurnsWithTheSealerAndFarOrForeignTargetsAreRefused() {
        BlockPos pos = new BlockPos(3300, 64, 3000);
        // One chest is placed 5 east and 2 south of the sealer, and another 33 east, which is out
        // of reach.
        level.setBlock(pos.offset(5, 0, 2), Blocks.CHEST.defaultBlockState(), 3);
        level.setBlock(pos.offset(33, 0, 0), Blocks.CHEST.defaultBlockState(), 3);
        SealerBlockEntity sealer = sealer(pos, Blocks.CHEST, pos.offset(2, 0, -5));
        // A sneaking use followed by a plain use leaves the sealer with a target kept relative to
        // its own position.
        player.setShiftKeyDown(true);
        use(pos, ItemStack.EMPTY);
        player.setShiftKeyDown(false);
        use(pos, ItemStack.EMPTY);
        // Rotating the sealer clockwise by 90 degrees maps an offset (x, z) to (-z, x). The
        // relative target (2, -5) therefore becomes (5, 2), which is where the second chest
        // stands.
        level.setBlock(pos, level.getBlockState(pos).rotate(Rotation.CLOCKWISE_90), 3);
        TestGame.boot().run(20);
        assertEquals(pos.offset(5, 0, 2), sealer.getSealedPos());
        // With the relative target cleared, a waystone naming the chest 33 blocks away is refused.
        sealer.setRelativeTarget(null);
        use(pos, Level.OVERWORLD, pos.offset(33, 0, 0));
        assertFalse(sealer.isSealing());
        // The empty-handed use takes that waystone out. A waystone naming the Nether is then
        // refused, even though its coordinates are within range.
        use(pos, ItemStack.EMPTY);
        use(pos, Level.NETHER, pos.offset(5, 0, 2));
        assertFalse(sealer.isSealing());
    }
}
