// Stand-in for Minecraft's InteractionResultHolder: an interaction result with the resulting object.
package net.minecraft.world;

public class InteractionResultHolder<T> {
   private final InteractionResult result;

   /**
    * The object is dropped here; Minecraft's holder keeps it for getObject.
    */
   public InteractionResultHolder(InteractionResult result, T object) {
      this.result = result;
   }

   public InteractionResult getResult() { return result; }

   public static <T> InteractionResultHolder<T> success(T object) {
      return new InteractionResultHolder<>(InteractionResult.SUCCESS, object);
   }

   public static <T> InteractionResultHolder<T> consume(T object) {
      return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
   }

   public static <T> InteractionResultHolder<T> pass(T object) {
      return new InteractionResultHolder<>(InteractionResult.PASS, object);
   }

   public static <T> InteractionResultHolder<T> fail(T object) {
      return new InteractionResultHolder<>(InteractionResult.FAIL, object);
   }
}
