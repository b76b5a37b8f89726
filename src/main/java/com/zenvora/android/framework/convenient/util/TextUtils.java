package com.zenvora.android.framework.convenient.util;

public class TextUtils {
    /**
     * Returns true if the text is null, empty, or the literal string "null".
     */
    public static boolean isEmpty(CharSequence text) {
        // Also treats the four-character text "null" as empty, as produced when a null is
        // concatenated into a string.
        return android.text.TextUtils.isEmpty(text) || "null".equals(text);
    }

}
