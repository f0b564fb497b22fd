// Stand-in for net.minecraft.core.HolderSet: a list of registry entries; Named is the contents of a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    public static class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
    }
}
