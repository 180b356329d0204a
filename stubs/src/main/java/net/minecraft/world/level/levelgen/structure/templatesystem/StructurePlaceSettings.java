// Stand-in for Minecraft's StructurePlaceSettings: how a template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.jetbrains.annotations.Nullable;

public class StructurePlaceSettings {
   private Mirror mirror = Mirror.NONE;
   private Rotation rotation = Rotation.NONE;
   private BlockPos rotationPivot = BlockPos.ZERO;
   @Nullable
   private BoundingBox boundingBox;

   public StructurePlaceSettings setMirror(Mirror mirror) {
      this.mirror = mirror;
      return this;
   }

   public StructurePlaceSettings setRotation(Rotation rotation) {
      this.rotation = rotation;
      return this;
   }

   public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
      this.boundingBox = boundingBox;
      return this;
   }

   /**
    * The argument is dropped and nothing is stored, whereas Minecraft keeps it for
    * getLiquidSettings.
    */
   public StructurePlaceSettings setLiquidSettings(LiquidSettings liquidSettings) {
      return this;
   }

   public Mirror getMirror() { return mirror; }
   public Rotation getRotation() { return rotation; }
   public BlockPos getRotationPivot() { return rotationPivot; }

   @Nullable
   public BoundingBox getBoundingBox() { return boundingBox; }
}
