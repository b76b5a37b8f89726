/*
 * Starts one new background thread per call to check for unread messages; a null context starts
 * nothing.
 */
package com.raltavan.utils;

import android.content.Context;

import com.raltavan.thread.CheckUnreadMessageThread;

/**
 * Refreshes the unread-message marks.
 */
public class MessageUpdateUtils {

	/**
	 * Checks for unread messages on a background thread, which broadcasts the result
	 * (CheckUnreadMessageThread).
	 */
	public static void checkUnreadMessage(Context context) {
		if (context == null) {
			return;
		}
		new CheckUnreadMessageThread(context).start();
	}
}
