// Stand-in for net.minecraft.core.NonNullList: a list that refuses nulls, optionally fixed-size with a default element.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    private final E defaultValue;

    protected NonNullList(List<E> list, E defaultValue) { this.list = list; this.defaultValue = defaultValue; }

    /** create(): a growable list */
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>(), null); }
    /** withSize(int, E): a fixed-size list filled with the default */
    public static <E> NonNullList<E> m_122780_(int size, E defaultValue) {
        Objects.requireNonNull(defaultValue);
        Object[] a = new Object[size];
        Arrays.fill(a, defaultValue);
        @SuppressWarnings("unchecked") List<E> l = Arrays.asList((E[]) a);
        return new NonNullList<>(l, defaultValue);
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E value) { return list.set(i, Objects.requireNonNull(value)); }
    @Override public void add(int i, E value) { list.add(i, Objects.requireNonNull(value)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    /** clear(): a fixed-size list is reset to its default, a growable one emptied */
    @Override public void clear() {
        if (defaultValue == null) super.clear();
        else for (int i = 0; i < size(); ++i) set(i, defaultValue);
    }
}
