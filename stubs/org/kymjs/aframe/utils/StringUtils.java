// Stand-in for the KJFrame (aframe) StringUtils: the string checks the app calls.
package org.kymjs.aframe.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when s is one or more decimal digits, e.g. "42"; false for null, "", "-1" or "4.2". */
    public static boolean isNumber(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
