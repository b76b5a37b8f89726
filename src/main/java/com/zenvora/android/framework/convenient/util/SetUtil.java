/*
 * Tests a map for emptiness without failing on null, so callers need no separate null test.
 */
package com.zenvora.android.framework.convenient.util;

import java.util.Map;

public class SetUtil {
    /**
     * Returns true if the map is null or has no entries.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
