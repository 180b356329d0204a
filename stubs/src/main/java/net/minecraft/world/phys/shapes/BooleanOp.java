// Stand-in for Minecraft's BooleanOp: whether a join keeps a point, from whether it is in the first shape and in the second.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
   BooleanOp ONLY_FIRST = (first, second) -> first && !second;
   BooleanOp ONLY_SECOND = (first, second) -> second && !first;

   boolean apply(boolean first, boolean second);
}
