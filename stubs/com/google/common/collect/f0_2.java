// Stand-in: Guava's ImmutableList under the short name that the code uses.
package com.google.common.collect;

public final class f0_2 {

    private f0_2() {
    }

    public static <E> ImmutableList<E> j(E[] elements) {
        return ImmutableList.copyOf(elements);
    }
}
