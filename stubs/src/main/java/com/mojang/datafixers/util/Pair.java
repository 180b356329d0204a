// Stand-in for Mojang DataFixerUpper's Pair: an immutable pair.
package com.mojang.datafixers.util;

import java.util.Objects;

/**
 * An immutable pair with value-based equals and hashCode and a "(first, second)" string form.
 */
public final class Pair<F, S> {
   private final F first;
   private final S second;

   public Pair(F first, S second) {
      this.first = first;
      this.second = second;
   }

   public static <F, S> Pair<F, S> of(F first, S second) {
      return new Pair<>(first, second);
   }

   public F getFirst() { return first; }
   public S getSecond() { return second; }

   @Override
   public boolean equals(Object o) {
      return o instanceof Pair<?, ?> p && Objects.equals(first, p.first) && Objects.equals(second, p.second);
   }

   @Override
   public int hashCode() {
      return Objects.hash(first, second);
   }

   @Override
   public String toString() {
      return "(" + first + ", " + second + ")";
   }
}
