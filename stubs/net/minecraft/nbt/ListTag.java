// Stand-in for net.minecraft.nbt.ListTag: an NBT list whose elements all share one type, as vanilla's.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * An NBT list whose element type is set by the first tag added and reset when the last is removed;
 * a tag of another type, or an end tag, throws UnsupportedOperationException.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    @Override public byte m_7060_() { return TAG_LIST; }
    /** getElementType() */
    public int m_7264_() { return type; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag tag) {
        Tag old = list.get(i);
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.set(i, tag);
        return old;
    }
    @Override public void add(int i, Tag tag) {
        if (!accepts(tag)) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        list.add(i, tag);
    }
    @Override public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }
    /** vanilla's updateType: the first element sets the list's type, later ones must match it */
    private boolean accepts(Tag tag) {
        if (tag.m_7060_() == TAG_END) return false;
        if (type == TAG_END) { type = tag.m_7060_(); return true; }
        return type == tag.m_7060_();
    }

    /** getCompound(int): the element, or an empty compound when it is not one */
    public CompoundTag m_128728_(int i) {
        if (i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    /** copy(): a deep copy */
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        copy.type = type;
        return copy;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
}
