/*
 * Shows long-duration toasts, from a string resource id or from literal text, using the Context
 * passed at construction and held for the object's lifetime.
 */
package com.raltavan.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    /**
     * resid must name a string resource, or Context.getString throws Resources.NotFoundException.
     */
    public void show(int resid) {
        String text = context.getString(resid);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
