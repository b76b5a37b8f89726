// Stand-in for ShareSDK's m.framework Utils: the string check the app calls.
package m.framework.utils;

public class Utils {
    /** True for null or "". */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
