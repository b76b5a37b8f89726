/*
 * Public entry for property copying that passes its arguments unchanged to
 * db.ObjectUtils.objectCopy and lets its exceptions through.
 */
package com.zenvora.android.framework.convenient.object;

import java.util.List;

public class ObjectUtil {
    /**
     * Copies the same-named properties of source into target through their getters and setters,
     * leaving out the names in ignoreProperty; the copy is db.ObjectUtils.objectCopy's.
     *
     * @throws Exception if a same-named property has another type in target
     */
    public static void objectCopy(Object target, Object source, List<String> ignoreProperty) throws Exception {
        db.ObjectUtils.objectCopy(target, source, ignoreProperty);
    }
}
