/*
 * Gives the app's screens shared analytics helpers on top of the kymjs BaseActivity lifecycle.
 * Each helper fetches the app-wide tracker from App, returns silently when there is none, sets the
 * screen name or event fields, and sends one hit. The intent action constants are shared names for
 * unread-mark broadcasts, with INTENT_HAS_UNREAD_MESSAGE_STATE as their extra key.
 */
package com.raltavan.activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.util.Map;

import org.kymjs.aframe.ui.activity.BaseActivity;

/**
 * Base of the app's screens: the kymjs setup steps (setContent, initWidget, initData) and the
 * analytics helpers. Every helper returns without sending when the app has no tracker.
 */
public abstract class RaltavanBaseActivity extends BaseActivity {

	/** Broadcast: the push list has (or has no) unread messages. */
	public static final String INTENT_UNREAD_MESSAGE_FOR_PUSH = "com.raltavan.intent.UNREAD_MESSAGE_FOR_PUSH";
	/** Broadcast: the bottom bar's message mark. */
	public static final String INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR = "com.raltavan.intent.UNREAD_MESSAGE_FOR_BOTTOM_BAR";
	/** Broadcast: the bottom bar's favourite mark. */
	public static final String INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR_FAVORITE = "com.raltavan.intent.UNREAD_MESSAGE_FOR_BOTTOM_BAR_FAVORITE";
	/** Boolean extra of the broadcasts above. */
	public static final String INTENT_HAS_UNREAD_MESSAGE_STATE = "INTENT_HAS_UNREAD_MESSAGE_STATE";

	/** The GA screen path this screen was opened from. */
	protected String actionGA;

	/**
	 * The screen name is set on the app-wide tracker itself, so it stays set for later hits sent
	 * through the same tracker, events included.
	 */
	public void tracker(String screenName) {
		Tracker t = App.getInstance().getTracker();
		if (null == t) {
			return;
		}
		t.setScreenName(screenName);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * A null or empty map falls back to a plain screen hit.
	 */
	public void trackerCustomDimension(String screenName, Map<Integer, String> map) {
		if (map == null || map.isEmpty()) {
			tracker(screenName);
			return;
		}
		Tracker t = App.getInstance().getTracker();
		if (null == t) {
			return;
		}
		t.setScreenName(screenName);
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
		// Each map key is the dimension index and its value the dimension value; for {1: "a", 3:
		// "b"} the hit carries dimensions 1 and 3 only.
		for (Integer i : map.keySet()) {
			builder.setCustomDimension(i, map.get(i));
		}
		t.send(builder.build());
	}

	/**
	 * A null label, or the text "null", is sent as an empty string.
	 */
	public void trackerEvent(String category, String action, String label) {
		Tracker t = App.getInstance().getTracker();
		if (null == t) {
			return;
		}
		if (label == null || "null".equals(label)) {
			label = "";
		}
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
		// The log line runs only after a hit was sent, and it shows the label after the null
		// replacement.
		Logger.d("event: [category]=" + category + " [action]=" + action + " [label]=" + label);
	}

	/** An event whose action is "tap". */
	public void trackerEventByTap(String category, String label) {
		trackerEvent(category, "tap", label);
	}
}
