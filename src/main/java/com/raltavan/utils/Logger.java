/*
 * Builds a log tag from the code that called a public logging method and joins the message
 * arguments into one space-separated string, then passes both to android.util.Log at the matching
 * level. Each public method gets the caller's frame from OtherUtils and formats it with
 * generateTag. Only when DEBUGABLE is true does it build the text with makeMsg and write it. The
 * Throwable overloads follow the same path.
 */
package com.raltavan.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;

/**
 * @desc 日志类
 */
public class Logger {

    /**
     * Compile-time switch: while it is false, every public method still computes the tag but
     * writes nothing to Log.
     */
    private static final boolean DEBUGABLE = false;

    /**
     * Shared, mutable prefix for all tags; when it is non-empty it is joined with a colon, so
     * "App" gives a tag such as "App:MainActivity.onCreate(L:42)".
     */
    public static String customTagPrefix = "";

    private Logger() {
    }

    private static final String SPLITTER = " ";

    /**
     * 生成一个tag，规则为：customTagPrefix:className.methodName(L:lineNumber), customTagPrefix为空时只输出：className.methodName(L:lineNumber)
     *
     * @param caller 调用logger的方法的StackTraceElement
     * @return tag
     */
    private static String generateTag(StackTraceElement caller) {
        // A class name with no dot makes lastIndexOf return -1, so substring(0) keeps the whole
        // name. A nested class keeps its "$" part, as in "Logger$OtherUtils".
        String className = caller.getClassName();
        String tag = "%s.%s(L:%d)";
        // Only the simple class name is kept, e.g. "com.raltavan.utils.RaltavanDeepLinkUtils" becomes
        // "RaltavanDeepLinkUtils.getLinkInfo(L:134)".
        tag = String.format(tag, className.substring(className.lastIndexOf(".") + 1), caller.getMethodName(),
                caller.getLineNumber());
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    public static void d(Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.d(tag, makeMsg(msg));
        }
    }

    public static void e(Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.e(tag, makeMsg(msg));
        }
    }

    public static void v(Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.v(tag, makeMsg(msg));
        }
    }

    public static void i(Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.i(tag, makeMsg(msg));
        }
    }

    public static void w(Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.w(tag, makeMsg(msg));
        }
    }

    public static void d(Throwable tr, Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.d(tag, makeMsg(msg));
        }
    }

    public static void e(Throwable tr, Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.e(tag, makeMsg(msg));
        }
    }

    public static void v(Throwable tr, Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.v(tag, makeMsg(msg));
        }
    }

    public static void i(Throwable tr, Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.i(tag, makeMsg(msg));
        }
    }

    public static void w(Throwable tr, Object... msg) {
        StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
        String tag = generateTag(caller);
        if (DEBUGABLE) {
            Log.w(tag, makeMsg(msg));
        }
    }

    /**
     * 将输入的object转为string
     * 若为array类型，则将其中的所有item转为string building
     */
    private static String makeMsg(Object... msg) {
        StringBuilder sb = new StringBuilder();
        // Null arguments are skipped with no separator, and every other argument adds one trailing
        // space. Array elements are appended back to back with nothing between them, and Array.get
        // boxes primitive elements, so ("id", new int[]{1, 2}, null) gives "id 12 ".
        for (Object o : msg) {
            if (o != null) {
                if (o.getClass().isArray()) {
                    int len = Array.getLength(o);
                    for (int i = 0; i < len; i++) {
                        Object item = Array.get(o, i);
                        sb.append(item);
                    }
                } else {
                    sb.append(o.toString());
                }
                sb.append(SPLITTER);
            }
        }
        return sb.toString();
    }

    static class OtherUtils {

        /**
         * 获取调用Logger的caller的StackTraceElement
         *
         * @return caller StackTraceElement
         */
        public static StackTraceElement getCallerStackTraceElement() {
            // Index 4 steps past the frames of the stack-trace call, this helper and the Logger
            // method to reach the code that called Logger. It holds only while this helper is
            // called directly from a public Logger method.
            return Thread.currentThread().getStackTrace()[4];
        }

    }
}
