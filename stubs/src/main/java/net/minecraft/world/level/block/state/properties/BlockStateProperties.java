// Stand-in for Minecraft's BlockStateProperties: shared vanilla properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
   public static final BooleanProperty LIT = BooleanProperty.create("lit");
   public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.create("facing",
         Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);
   public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
}
