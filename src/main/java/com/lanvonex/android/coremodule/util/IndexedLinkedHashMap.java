package com.lanvonex.android.coremodule.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A LinkedHashMap whose values can also be reached by their insertion index.
 */
public class IndexedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    /** The insertion index of the first entry holding this value, or -1. */
    public int getIndexOf(V value) {
        return new ArrayList<>(values()).indexOf(value);
    }

    public V getValueAt(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
