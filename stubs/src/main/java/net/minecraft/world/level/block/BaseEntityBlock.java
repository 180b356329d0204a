// Stand-in for Minecraft's BaseEntityBlock: base of blocks with block entities.
package net.minecraft.world.level.block;



public abstract class BaseEntityBlock extends Block implements EntityBlock {
   protected BaseEntityBlock(Properties properties) {
      super(properties);
   }
}
