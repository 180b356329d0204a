// Stand-in for Minecraft's net.minecraft.world.DifficultyInstance: regional difficulty from level time and chunk age.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.effectiveDifficulty = calculate(base, levelTime, chunkInhabitedTime, moonBrightness);
    }

    private static float clamp(float v) {
        return Math.max(0.0F, Math.min(1.0F, v));
    }

    private static float calculate(Difficulty base, long levelTime, long inhabited, float moon) {
        if (base == Difficulty.PEACEFUL) return 0.0F;
        float timeShare = clamp((levelTime - 72000.0F) / 1440000.0F) * 0.25F;
        float local = clamp(inhabited / 3600000.0F) * (base == Difficulty.HARD ? 1.0F : 0.75F);
        local += Math.max(0.0F, Math.min(moon * 0.25F, timeShare));
        if (base == Difficulty.EASY) local *= 0.5F;
        return base.getId() * (0.75F + timeShare + local);
    }
}
