/*
 * Shows a dialog with the caller's message and two buttons. The positive button sends the user to
 * this app's system details page; the negative button has no listener and only closes the dialog.
 */
package com.raltavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Dialogs for a permission the user has refused.
 */
public class PermissionDialogUtils {

	/**
	 * Explains why the camera/storage permission is needed; its button opens the app's settings
	 * page, where the user can grant it.
	 */
	public static void showCameraPermissionDialog(final Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("去开启", (dialog, which) -> {
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// A "package:" URI naming this app makes the settings screen open this app's
					// own details page.
					intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
					activity.startActivity(intent);
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
