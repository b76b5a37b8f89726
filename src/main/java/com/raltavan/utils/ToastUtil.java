package com.raltavan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast; short unless the caller gives a duration.
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, duration).show();
	}
}
