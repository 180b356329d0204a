// Stand-in for Minecraft's ProjectileWeaponItem: base of bows and crossbows.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
   protected ProjectileWeaponItem(Properties properties) { super(properties); }
}
