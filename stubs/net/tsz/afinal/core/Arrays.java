// Stand-in for afinal's core.Arrays: the asList the app calls (a fixed-size list view of the array).
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        return java.util.Arrays.asList(array);
    }
}
