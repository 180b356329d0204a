// Stand-in for Minecraft's LootTable: a loot table, named by ResourceKey<LootTable>
// (the stand-in rolls no loot).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
