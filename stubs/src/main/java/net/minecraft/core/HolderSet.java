// Stand-in for Minecraft's HolderSet: a set of holders, listed directly or named by a tag.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
   List<Holder<T>> contents();

   default boolean contains(Holder<T> holder) { return this.contents().contains(holder); }

   @Override
   default java.util.Iterator<Holder<T>> iterator() { return this.contents().iterator(); }
   static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

   record Direct<T>(List<Holder<T>> contents) implements HolderSet<T> {
   }

   record Named<T>(Registry<T> registry, TagKey<T> key) implements HolderSet<T> {
      @Override
      public List<Holder<T>> contents() {
         List<Holder<T>> out = new ArrayList<>();
         this.registry.getTagOrEmpty(this.key).forEach(out::add);
         return out;
      }

      @Override
      public boolean contains(Holder<T> holder) { return holder.is(this.key); }
   }
}
