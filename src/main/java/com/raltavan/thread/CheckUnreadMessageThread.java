package com.raltavan.thread;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.request.AnnouncementRequest;
import com.raltavan.api.request.PushHistoryListRequest;
import com.raltavan.api.response.AnnouncementResponse;
import com.raltavan.api.response.PushHistoryListResponse;
import com.raltavan.app.App;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;

import db.Selector;
import db.util.DatabaseUtil;

/**
 * Finds out whether there are unread messages and broadcasts it: unread pushes (stored ones not
 * clicked yet, or new ones on the server since the push list last fetched) for the push screen,
 * and those or a new notice for the bottom bar.
 */
public class CheckUnreadMessageThread extends Thread {

	private final Context context;

	public CheckUnreadMessageThread(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		boolean hasUnreadPush = hasUnreadStoredPush() || hasNewServerPush();
		boolean hasNewNotice = hasNewNotice();

		Intent pushIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH);
		pushIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, hasUnreadPush);
		context.sendBroadcast(pushIntent);

		Intent bottomBarIntent = new Intent(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_BOTTOM_BAR);
		bottomBarIntent.putExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, hasUnreadPush || hasNewNotice);
		context.sendBroadcast(bottomBarIntent);
	}

	private boolean hasUnreadStoredPush() {
		Selector selector = new Selector("clicked", "=", false);
		selector.and("locationDelete", "=", false);
		List<PushInfoModel> unread = DatabaseUtil.findAll(PushInfoModel.class, selector);
		return unread != null && !unread.isEmpty();
	}

	/**
	 * Pushes on the server newer than the push list's last fetch (its timestamp is kept by
	 * PushHistoryListActivity, which also stores them).
	 */
	private boolean hasNewServerPush() {
		long timestamp = context.getSharedPreferences("push_history_update_timestamp", Context.MODE_PRIVATE)
				.getLong("timestamp", 0);
		Log.d(CheckUnreadMessageThread.class.getSimpleName(), "check push timestamp = " + timestamp);
		PushHistoryListRequest request = new PushHistoryListRequest();
		request.setPushTimeFrom(String.valueOf(timestamp));
		try {
			PushHistoryListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			return response != null && response.getCode() == 0 && response.getPushInfos() != null
					&& !response.getPushInfos().isEmpty();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A notice newer than the last one checked here ("notice_check_timestamp") sets
	 * "has_new_notice"; AnnouncementActivity clears it when the list is opened, so a notice once
	 * flagged does not flag again.
	 */
	private boolean hasNewNotice() {
		AnnouncementRequest request = new AnnouncementRequest();
		request.setToken(App.getInstance().getToken());
		request.setTimestamp(SharedPreferencesUtil.getFromFile(context, "notice_check_timestamp"));
		try {
			AnnouncementResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			if (response != null && response.getCode() == 0 && response.getNotice() != null
					&& !response.getNotice().isEmpty()) {
				SharedPreferencesUtil.saveToFile(context, "has_new_notice", "yes");
				SharedPreferencesUtil.saveToFile(context, "notice_check_timestamp", String.valueOf(response.getTimestamp()));
			}
		} catch (Exception e) {
			// no answer: the flag stays as it is
		}
		return "yes".equals(SharedPreferencesUtil.getFromFile(context, "has_new_notice"));
	}
}
