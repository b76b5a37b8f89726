/*
 * Each event becomes one debug log line, run on the given handler's thread either at once or after
 * 5000 ms.
 */
package com.raltavan.utils;

import android.os.Handler;

/**
 * Sends the ad network's measurement events (action, event, category and the id of the item
 * shown) on the caller's handler. The ad service is not part of this build: an event is only
 * logged.
 */
public class MicroAdUtils {

	private static final String TAG = MicroAdUtils.class.getSimpleName();

	public static void sendEvent(Handler handler, final String action, final String event,
			final String category, final String id) {
		// The handler must not be null, because post is called on it directly. The four values are
		// captured when this method is called.
		handler.post(() -> log(action, event, category, id));
	}

	/** The same event, sent five seconds later. */
	public static void sendEventDelayedTime5(Handler handler, final String action, final String event,
			final String category, final String id) {
		handler.postDelayed(() -> log(action, event, category, id), 5000);
	}

	private static void log(String action, String event, String category, String id) {
		Logger.d(TAG, "[" + action + "] " + event + " " + category + " " + id);
	}
}
