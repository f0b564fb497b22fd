// Stand-in for net.minecraft.core.HolderSet: a list of registry entries; Named is the contents of a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    /** size() */
    int m_203632_();

    /** contains(Holder) */
    boolean m_203333_(Holder<T> holder);

    public static class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        /** key() */
        public TagKey<T> m_203666_() { return key; }

        @Override public Iterator<Holder<T>> iterator() { return contents.iterator(); }
        @Override public int m_203632_() { return contents.size(); }
        @Override public boolean m_203333_(Holder<T> holder) {
            for (Holder<T> h : contents) if (h.m_203334_() == holder.m_203334_()) return true;
            return false;
        }
    }
}
