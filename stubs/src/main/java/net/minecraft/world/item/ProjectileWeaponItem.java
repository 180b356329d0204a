// Stand-in for Minecraft's net.minecraft.world.item.ProjectileWeaponItem: base of bows and crossbows.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties properties) { super(properties); }
}
