// Stand-in for Minecraft's Mth: the game's maths helpers.
package net.minecraft.util;

public final class Mth {
   public static final float PI = (float) Math.PI;
   public static final float DEG_TO_RAD = PI / 180.0F;
   public static final float RAD_TO_DEG = 180.0F / PI;

   /**
    * Math.sin and Math.cos are exact here; Minecraft's Mth reads them from a lookup table, so
    * values differ slightly.
    */
   public static float sin(float a) { return (float) Math.sin(a); }
   public static float cos(float a) { return (float) Math.cos(a); }
   public static int floor(float v) { return (int) Math.floor(v); }
   public static int floor(double v) { return (int) Math.floor(v); }
   public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
   public static double lerp(double t, double a, double b) { return a + t * (b - a); }

   public static float wrapDegrees(float deg) {
      float d = deg % 360.0F;
      if (d >= 180.0F) d -= 360.0F;
      if (d < -180.0F) d += 360.0F;
      return d;
   }

   public static double atan2(double y, double x) { return Math.atan2(y, x); }

   public static long getSeed(int x, int y, int z) {
      long seed = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
      seed = seed * seed * 42317861L + seed * 11L;
      return seed >> 16;
   }
}
