// Stand-in for Minecraft's MobCategory: spawn categories with their caps.
package net.minecraft.world.entity;

public enum MobCategory {
   MONSTER("monster", 128), CREATURE("creature", 128), AMBIENT("ambient", 128), AXOLOTLS("axolotls", 128),
   UNDERGROUND_WATER_CREATURE("underground_water_creature", 128), WATER_CREATURE("water_creature", 128),
   WATER_AMBIENT("water_ambient", 64), MISC("misc", 128);

   private final int despawnDistance;

   MobCategory(String name, int despawnDistance) {
      // The name is dropped, unlike Minecraft's MobCategory, which keeps it along with spawn caps.
      this.despawnDistance = despawnDistance;
   }

   public int getDespawnDistance() { return this.despawnDistance; }
}
