// Stand-in for Minecraft's EquipmentSlot: hand, armour and body slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
   MAINHAND(Type.HAND, "mainhand"), OFFHAND(Type.HAND, "offhand"), FEET(Type.HUMANOID_ARMOR, "feet"),
   LEGS(Type.HUMANOID_ARMOR, "legs"), CHEST(Type.HUMANOID_ARMOR, "chest"), HEAD(Type.HUMANOID_ARMOR, "head"),
   BODY(Type.ANIMAL_ARMOR, "body");


   /**
    * Both arguments are discarded; Minecraft's slots keep them.
    */
   EquipmentSlot(Type type, String name) {
   }

   public enum Type {
      HAND, HUMANOID_ARMOR, ANIMAL_ARMOR
   }
}
