/*
 * Spawns server-side flamethrower particles for one tick of a flame. It sends flame sprites in a
 * narrow cone, sparks in a wider cone, and fire on the ground ahead of the origin. The two entity
 * overloads compute an origin at the source's mid-body and pass it to the full method. That method
 * is meant to run once per tick with a rising age: age 0 adds an opening burst, and ground fire
 * starts only at age 10. Particle counts per tick come from fractional rates rounded at random.
 */
package com.Cydatia.Goety.utils;

import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticleOption;
import com.Cydatia.Goety.client.particles.ModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class FlamethrowerVFX {
    /**
     * Distances and speeds below are given in hundredths of a block and multiplied by this factor.
     * For example, a sprite speed of 700 to 800 times 0.01 times DT gives 0.35 to 0.40 blocks per
     * tick.
     */
    private static final double CM = 0.01;
    /** Seconds of flame simulated per server tick. */
    private static final double DT = 0.05;

    /**
     * Mean sprites per tick: 2, plus a third with 10% chance via count.
     */
    private static final float SPRITE_RATE = 2.1f;
    /**
     * Extra sprites added on the tick with age 0 only.
     */
    private static final int SPRITE_BURST = 30;
    private static final double SPRITE_SPEED_MIN = 700.0;
    private static final double SPRITE_SPEED_RANGE = 100.0;
    /**
     * Cosine of the cone half-angle, 5 degrees, used as the lower bound in inCone.
     */
    private static final double SPRITE_CONE_COS = Math.cos(Math.toRadians(5.0));
    /**
     * Sprites start within a ball of radius 0.05 blocks around the origin.
     */
    private static final double SPRITE_SPHERE = 5.0;

    private static final float SPARK_RATE = 3.0f;
    private static final int SPARK_LIFE_MIN = 20;
    private static final int SPARK_LIFE_RANGE = 20;
    private static final double SPARK_SPEED_MIN = 400.0;
    private static final double SPARK_SPEED_RANGE = 400.0;
    private static final double SPARK_CONE_COS = Math.cos(Math.toRadians(10.0));
    /**
     * Sparks all start 0.15 blocks below the origin.
     */
    private static final double SPARK_DROP = 15.0;
    private static final float SPARK_SIZE_MIN = 0.05F;
    private static final float SPARK_SIZE_RANGE = 0.01F;
    private static final float SPARK_R = 1.0F;
    private static final float SPARK_G = 0.15F;
    private static final float SPARK_B = 0.0F;

    private static final float GROUND_RATE = 1.0f;
    /**
     * Ground fire is skipped for the first 10 ticks of age.
     */
    private static final int GROUND_DELAY = 10;
    /**
     * Ground fire lands at most 5 blocks out, less if a block blocks the horizontal line first.
     */
    private static final double GROUND_RADIUS = 500.0;
    /**
     * Ground fire spreads up to 5 degrees to either side of the horizontal aim.
     */
    private static final double GROUND_WEDGE = Math.toRadians(5.0);
    /**
     * Ground search checks the target block and up to 4 blocks below it, 5 in all.
     */
    private static final int GROUND_SEARCH = 4;

    private FlamethrowerVFX() {
    }

    /** Flame along the entity's own view. */
    public static void flamethrower(LivingEntity source, int age) {
        flamethrower(source, source.getViewVector(1.0F), age);
    }

    /** Flame along an arbitrary aim line. */
    public static void flamethrower(LivingEntity source, Vec3 aim, int age) {
        // Particles are sent from the server only, so on the client this does nothing.
        if (!(source.level() instanceof ServerLevel level)) {
            return;
        }
        // The origin is at half the source's height, pushed out along aim by half its width. The
        // length of aim scales that push.
        Vec3 origin = source.position()
                .add(0.0, source.getBbHeight() * 0.5, 0.0)
                .add(aim.scale(source.getBbWidth() * 0.5));
        flamethrower(level, source, origin, aim, age, source.getRandom());
    }

    /** Emits flame sprites, sparks and ground fire from the origin along the aim line. */
    public static void flamethrower(ServerLevel level, @Nullable Entity attributed, Vec3 origin, Vec3 aim, int age,
            RandomSource random) {
        Vec3 dir = aim.normalize();
        Vec3[] basis = basis(dir);

        int sprites = count(SPRITE_RATE, random) + (age == 0 ? SPRITE_BURST : 0);
        for (int i = 0; i < sprites; i++) {
            Vec3 pos = origin.add(inSphere(random).scale(SPRITE_SPHERE * CM));
            double speed = (SPRITE_SPEED_MIN + random.nextDouble() * SPRITE_SPEED_RANGE) * CM * DT;
            Vec3 vel = inCone(dir, basis, SPRITE_CONE_COS, random).scale(speed);
            // With a count of 0, sendParticles treats the three offset values as the particle's
            // motion, scaled by the final speed argument of 1.0.
            level.sendParticles(ModParticleTypes.FLAMETHROWER.get(), pos.x, pos.y, pos.z, 0, vel.x, vel.y, vel.z, 1.0);
        }

        int sparks = count(SPARK_RATE, random);
        for (int i = 0; i < sparks; i++) {
            Vec3 pos = origin.add(0.0, -SPARK_DROP * CM, 0.0);
            double speed = (SPARK_SPEED_MIN + random.nextDouble() * SPARK_SPEED_RANGE) * CM * DT;
            Vec3 vel = inCone(dir, basis, SPARK_CONE_COS, random).scale(speed);
            ColoredSpellSquareParticleOption ember = new ColoredSpellSquareParticleOption(
                    SPARK_SIZE_MIN + random.nextFloat() * SPARK_SIZE_RANGE,
                    SPARK_R, SPARK_G, SPARK_B,
                    SPARK_LIFE_MIN + random.nextInt(SPARK_LIFE_RANGE + 1),
                    true);
            level.sendParticles(ember, pos.x, pos.y, pos.z, 0, vel.x, vel.y, vel.z, 1.0);
        }

        if (age < GROUND_DELAY) {
            return;
        }
        // With GROUND_RATE at 1.0 the fractional part is 0, so this is 1 on every tick.
        int n = count(GROUND_RATE, random);
        if (n <= 0) {
            return;
        }
        Vec3 flat = new Vec3(dir.x, 0.0, dir.z);
        // An aim that is straight up or down has no usable horizontal direction, so no ground fire
        // is placed.
        if (flat.lengthSqr() < 1.0E-4) {
            return;
        }
        flat = flat.normalize();
        // The ray is traced once per tick and shared by all ground-fire samples.
        double reach = reach(level, attributed, origin, flat, GROUND_RADIUS * CM);
        for (int i = 0; i < n; i++) {
            groundFire(level, origin, flat, reach, random);
        }
    }

    private static void groundFire(ServerLevel level, Vec3 origin, Vec3 flat, double reach, RandomSource random) {
        double a = (random.nextDouble() * 2.0 - 1.0) * GROUND_WEDGE;
        // Taking the square root of a uniform value spreads samples evenly over the area of the
        // wedge instead of bunching them near the origin. The result ranges from 0 to 5 blocks.
        double d = GROUND_RADIUS * CM * Math.sqrt(random.nextDouble());
        // Samples past the first wall are dropped rather than clamped to it.
        if (d > reach) {
            return;
        }
        double c = Math.cos(a);
        double s = Math.sin(a);
        // Rotates the horizontal aim by the random angle around the vertical axis.
        Vec3 dir = new Vec3(flat.x * c - flat.z * s, 0.0, flat.x * s + flat.z * c);

        Vec3 target = origin.add(dir.scale(d));
        // Starts at the block holding the target point and walks down until it finds a block with
        // a collision shape.
        BlockPos.MutableBlockPos pos = BlockPos.containing(target).mutable();
        for (int i = 0; i <= GROUND_SEARCH; i++) {
            BlockState state = level.getBlockState(pos);
            VoxelShape shape = state.getCollisionShape(level, pos);
            if (!shape.isEmpty()) {
                double top = pos.getY() + shape.max(Direction.Axis.Y);
                // Fire appears only when the block's top is no higher than the target height, with
                // a 0.01 tolerance. A block rising above the flame line stops the search without
                // any fire.
                if (top <= target.y + 0.01) {
                    level.sendParticles(ModParticleTypes.SMALL_FIRE_GROUND.get(),
                            target.x, top + 0.25, target.z, 0, 0.0, 0.0, 0.0, 1.0);
                }
                return;
            }
            pos.move(0, -1, 0);
        }
    }

    private static double reach(ServerLevel level, @Nullable Entity attributed, Vec3 origin, Vec3 flat, double cap) {
        Vec3 end = origin.add(flat.scale(cap));
        BlockHitResult hit = level.clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, attributed));
        // A miss gives the full cap. A hit gives the distance from the origin to the hit point.
        return hit.getType() == HitResult.Type.MISS ? cap : hit.getLocation().distanceTo(origin);
    }

    /** Whole part of the rate, plus one more with probability equal to the fractional part. */
    private static int count(float rate, RandomSource random) {
        int n = Mth.floor(rate);
        // For example, a rate of 2.1 gives 2, or 3 when nextFloat is below 0.1.
        return random.nextFloat() < rate - n ? n + 1 : n;
    }

    private static Vec3[] basis(Vec3 dir) {
        // Near-vertical directions use the X axis as reference, because a cross product with an
        // almost parallel vector would be close to zero and normalize badly.
        Vec3 up = Math.abs(dir.y) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 t1 = dir.cross(up).normalize();
        // Returns two unit vectors perpendicular to dir and to each other.
        return new Vec3[]{t1, t1.cross(dir).normalize()};
    }

    private static Vec3 inCone(Vec3 dir, Vec3[] basis, double minCos, RandomSource random) {
        // A cosine drawn uniformly from minCos to 1 gives directions spread evenly over the cap's
        // surface.
        double cosA = minCos + random.nextDouble() * (1.0 - minCos);
        double sinA = Math.sqrt(Math.max(0.0, 1.0 - cosA * cosA));
        double phi = random.nextDouble() * Math.PI * 2.0;
        return dir.scale(cosA)
                .add(basis[0].scale(sinA * Math.cos(phi)))
                .add(basis[1].scale(sinA * Math.sin(phi)));
    }

    /**
     * Returns a point uniformly distributed inside the unit ball.
     */
    private static Vec3 inSphere(RandomSource random) {
        double u = random.nextDouble() * 2.0 - 1.0;
        double t = random.nextDouble() * Math.PI * 2.0;
        // The cube root of a uniform value gives a radius with uniform density by volume.
        double r = Math.cbrt(random.nextDouble());
        double s = Math.sqrt(1.0 - u * u) * r;
        return new Vec3(s * Math.cos(t), u * r, s * Math.sin(t));
    }
}
