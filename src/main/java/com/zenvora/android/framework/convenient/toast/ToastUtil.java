/*
 * Shows a short toast for a caller that holds a Context, and skips the call instead of failing
 * when the context is null.
 */
package com.zenvora.android.framework.convenient.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Shows the text as a short toast; nothing without a context.
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
