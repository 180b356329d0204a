package com.Welnerio.Goety.common.world.structures.crypt;

import com.Cydatia.Goety.api.blocks.ISeat;
import com.Cydatia.Goety.common.blocks.ThroneBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Seats mobs tagged {@code goety_crypt_throne} on a free throne near them once the surrounding
 * blocks are loaded.
 */
@EventBusSubscriber(modid = "goety")
public final class CryptThroneSitters {

    public static final String TAG = "goety_crypt_throne";
    private static final int RANGE = 20;
    private static final int HEIGHT = 6;
    private static final int RETRY = 20;
    /** Age in ticks after which a mob still waiting on unloaded blocks stops looking for a throne. */
    private static final int GIVE_UP = 600;

    private CryptThroneSitters() {
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        // Only server-side, tagged mobs are handled, and only once every RETRY ticks.
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide || mob.tickCount % RETRY != 0
                || !mob.getTags().contains(TAG)) {
            return;
        }
        // A mob that is already riding something gives up its tag without being seated.
        if (mob.isPassenger()) {
            mob.removeTag(TAG);
            return;
        }
        Level level = mob.level();
        BlockPos center = mob.blockPosition();
        List<BlockPos> free = new ArrayList<>();
        boolean incomplete = false;
        // The box is 41 by 13 by 41, which is 21853 positions per check.
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-RANGE, -HEIGHT, -RANGE), center.offset(RANGE, HEIGHT, RANGE))) {
            if (!level.isLoaded(pos)) {
                incomplete = true;
                continue;
            }
            BlockState state = level.getBlockState(pos);
            // Only the lower half is counted, so each throne appears once; occupied seats are
            // skipped.
            if (state.getBlock() instanceof ThroneBlock throne && state.getValue(ThroneBlock.HALF) == DoubleBlockHalf.LOWER
                    && throne.isThrone(level, pos) && !ISeat.isSeatOccupied(level, pos)) {
                // betweenClosed reuses one mutable position, so each match needs its own copy.
                free.add(pos.immutable());
            }
        }
        if (!free.isEmpty()) {
            BlockPos seat = free.get(mob.getRandom().nextInt(free.size()));
            if (level.getBlockState(seat).getBlock() instanceof ThroneBlock throne) {
                // Move onto the seat, keeping the current rotation, then sit.
                mob.moveTo(seat.getX() + 0.5, seat.getY(), seat.getZ() + 0.5, mob.getYRot(), mob.getXRot());
                throne.placeSeat(level, seat, mob);

            }
            // The tag is dropped after one pick even if the recheck failed, so the mob gets only
            // one seating attempt.
            mob.removeTag(TAG);
        } else if (!incomplete || mob.tickCount >= GIVE_UP) {
            // No free throne in a fully loaded range, or still waiting on unloaded blocks at GIVE_UP.
            mob.removeTag(TAG);
        }
    }
}
