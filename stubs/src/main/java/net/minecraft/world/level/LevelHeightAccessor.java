// Stand-in for Minecraft's LevelHeightAccessor: the vertical build range of a level or chunk.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
   int getHeight();

   int getMinBuildHeight();

   default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
   /**
    * Height 24 gives 1 here; Minecraft counts the partial section: 2.
    */
   default int getSectionsCount() { return getHeight() >> 4; }
   default int getMinSection() { return getMinBuildHeight() >> 4; }
   default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }
   default boolean isOutsideBuildHeight(net.minecraft.core.BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }
   default int getSectionIndex(int y) { return (y >> 4) - getMinSection(); }
}
