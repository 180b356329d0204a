// Stand-in for Minecraft's InteractionResult: outcome of a use/interaction.
package net.minecraft.world;

public enum InteractionResult {
   SUCCESS, CONSUME, PASS, FAIL;

   public static InteractionResult sidedSuccess(boolean clientSide) {
      return clientSide ? SUCCESS : CONSUME;
   }
}
