package com.Welnerio.Goety.common.world.structures;

import net.minecraft.world.level.levelgen.structure.BoundingBox;

import org.jetbrains.annotations.Nullable;

/**
 * The ground a Wind Shrine plan asks for: level with the shrine's floor under it, sloping back to
 * the natural ground around it.
 */
public final class WindShrineTerrain {
    /** Widest band, in blocks, around a shrine over which the ground is blended towards its floor. */
    public static final int FOOT_BLEND_MAX = 32;
    private static final int FOOT_BLEND_MIN = 8;

    private WindShrineTerrain() {
    }

    /** How far the blended foot reaches beyond the shrine's boxes: half its larger side, between 8 and 32 blocks. */
    public static int footReach(WindShrinePlans.Plan plan) {
        BoundingBox box = plan.box();
        return Math.max(FOOT_BLEND_MIN, Math.min(FOOT_BLEND_MAX, Math.max(box.getXSpan(), box.getZSpan()) / 2));
    }

    /**
     * {@code {weight, targetHeight}} at column {@code x, z}: weight 1 under the shrine, easing to 0 at the edge
     * of the foot; null beyond it. The target height is the shrine's floor.
     */
    @Nullable
    public static double[] foot(WindShrinePlans.Plan plan, int x, int z) {
        BoundingBox box = plan.box();
        int dx = Math.max(0, Math.max(box.minX() - x, x - box.maxX()));
        int dz = Math.max(0, Math.max(box.minZ() - z, z - box.maxZ()));
        double distance = Math.sqrt(dx * dx + dz * dz);
        int reach = footReach(plan);
        if (distance >= reach) {
            return null;
        }
        // Smoothstep: the slope starts and ends flat. Example: halfway out the weight is 0.5.
        double t = 1.0 - distance / reach;
        return new double[] {t * t * (3.0 - 2.0 * t), plan.floor()};
    }
}
