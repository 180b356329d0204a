// Stand-in for Minecraft's net.minecraft.core.HolderSet: a set of holders, listed directly or named by a tag.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return this.contents().stream(); }

    default int size() { return this.contents().size(); }

    default Holder<T> get(int index) { return this.contents().get(index); }

    default boolean contains(Holder<T> holder) { return this.contents().contains(holder); }

    @Override
    default java.util.Iterator<Holder<T>> iterator() { return this.contents().iterator(); }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    static <T> HolderSet<T> empty() { return new Direct<>(List.of()); }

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
