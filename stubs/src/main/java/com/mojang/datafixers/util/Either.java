// Stand-in for Mojang DataFixerUpper's Either: a value that is one of two types.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Holds one value tagged as left or right; in this stub only left() builds one, while
 * DataFixerUpper's Either also offers right().
 */
public final class Either<L, R> {
   private final L left;
   private final R right;
   private final boolean isLeft;

   private Either(L left, R right, boolean isLeft) {
      this.left = left;
      this.right = right;
      this.isLeft = isLeft;
   }

   public static <L, R> Either<L, R> left(L value) {
      return new Either<>(value, null, true);
   }

   public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
      return isLeft ? l.apply(left) : r.apply(right);
   }

   public Either<L, R> ifLeft(Consumer<? super L> consumer) {
      if (isLeft) consumer.accept(left);
      return this;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof Either<?, ?> e && e.isLeft == isLeft && Objects.equals(e.left, left) && Objects.equals(e.right, right);
   }

   @Override
   public int hashCode() {
      return Objects.hash(isLeft, left, right);
   }

   @Override
   public String toString() {
      return isLeft ? "Left[" + left + "]" : "Right[" + right + "]";
   }
}
