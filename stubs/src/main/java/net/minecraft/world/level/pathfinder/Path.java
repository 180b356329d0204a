// Stand-in for Minecraft's Path: the nodes a mob walks, in order.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
   private final List<Node> nodes;
   private int nextNodeIndex;

   public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = nodes; }
   public boolean isDone() { return this.nextNodeIndex >= this.nodes.size(); }
   public void advance() { this.nextNodeIndex++; }
   public Node getNextNode() { return this.nodes.get(this.nextNodeIndex); }
}
