package com.raltavan.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.pelvarix.dmp.PelvarixAnalytics;
import com.raltavan.R;
import com.raltavan.api.model.PopularAreaModel;
import com.raltavan.data.SettingsEntity;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.BaiduPushUtils;
import com.raltavan.utils.Constants;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.SharedPreferencesUtil;

import java.util.List;
import java.util.Locale;

/**
 * The application: the API tokens and app id, the logged-in user's token, the language flavour
 * (IS_SIMPLIFIED), the analytics trackers and the app-wide data the screens share.
 */
public class App extends MapDataApplication {

	/** True when the device language is Simplified Chinese (zh-CN); the app's own flavour is Traditional. */
	public static boolean IS_SIMPLIFIED = false;

	private static App instance;

	/** API token handed out by the server (settings / login). */
	private String token;
	/** Login token of the signed-in user. */
	private String userToken;
	private Tracker tracker;

	public static App getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		IS_SIMPLIFIED = isSimplifiedLocale();
	}

	/**
	 * Set-up that needs the permissions SplashActivity asks for: the analytics tracker and the
	 * alarm that wakes the location service.
	 */
	public void applicationInit() {
		IS_SIMPLIFIED = isSimplifiedLocale();
		getTracker();
		startAwakenLocationServiceAlarm();
	}

	private static boolean isSimplifiedLocale() {
		Locale locale = Locale.getDefault();
		return "zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
	}

	public boolean isSimplified() {
		return IS_SIMPLIFIED;
	}

	/**
	 * The API token: the one set in this process, else the one stored with the settings.
	 */
	public String getToken() {
		if (TextUtils.isEmpty(token)) {
			SettingsEntity settings = new SettingsLogic(this).getSettings();
			if (settings != null && !TextUtils.isEmpty(settings.getToken())) {
				token = settings.getToken();
			}
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Id of this edition of the app (R.string.appId): the screens read it as a number (1 and 7
	 * show Weibo, 3 Facebook) and send it with their requests.
	 */
	public String getAppId() {
		return getString(R.string.appId);
	}

	/**
	 * The signed-in user's login token: the one set in this process, else the stored user's; an
	 * empty string when nobody is signed in.
	 */
	public String getUserToken() {
		if (userToken == null) {
			com.raltavan.api.model.User user = PropertyUtils.getUserInfo(this);
			return user == null || user.getUserToken() == null ? "" : user.getUserToken();
		}
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	/** JWT of the signed-in user, null without one. */
	public String getTempUserJwt() {
		return PropertyUtils.getJWT(this);
	}

	/**
	 * The analytics tracker, made on first use with the tracking id the manifest's meta-data
	 * "ga_tracking_id" names (callers such as the share and push code use it without a null check).
	 */
	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(BaiduPushUtils.getMetaValue(this, "ga_tracking_id"));
		}
		return tracker;
	}

	/**
	 * Sends the launch event through PelvarixAnalytics with the licence key of the manifest's
	 * meta-data "pelvarix_license_key"; nothing is sent without a key.
	 */
	public void sendLaunchEvent() {
		String licenseKey = BaiduPushUtils.getMetaValue(this, "pelvarix_license_key");
		if (TextUtils.isEmpty(licenseKey)) {
			return;
		}
		PelvarixAnalytics.Tracker pelvarixTracker = PelvarixAnalytics.getInstance(this, licenseKey).newTracker();
		if (pelvarixTracker != null) {
			pelvarixTracker.sendLaunchEvent();
		}
	}

	/** The itinerary areas (top level with their children) as stored by ItineraryLogic. */
	public List<PopularAreaModel> getTripAreas() {
		return ItineraryLogic.getItineraryAllPopularAreasFromDB();
	}

	/** The current season code from the stored settings, null without settings. */
	public String getNowSeason() {
		SettingsEntity settings = new SettingsLogic(this).getSettings();
		return settings == null ? null : settings.getNowSeason();
	}

	/** Lets the activity draw under a transparent status bar. */
	public void setTransparentBar(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		activity.getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
	}

	/** The network area of the last location (RaltaVanLocationModel.getNetwork): 5 China, 4 elsewhere. */
	public static int getNetworkType() {
		return RaltaVanLocationUtil.get(instance).getNetwork();
	}

	/** The unread count shown on the app icon, kept in the preferences. */
	public static void setAppIconUnReadCount(int count) {
		SharedPreferencesUtil.saveToFile(instance, "app_icon_unread_count", String.valueOf(Math.max(count, 0)));
	}

	public static void clearAppIconUnReadCount() {
		setAppIconUnReadCount(0);
	}

	/**
	 * Arms the alarm that fires AwakenLocationServiceReceiver once, after the local push check
	 * interval; the receiver arms it again.
	 */
	public static void startAwakenLocationServiceAlarm() {
		Context context = instance;
		// The receiver is named by its class name, so that App does not need the receiver's classes.
		Intent intent = new Intent("com.raltavan.awaken_location_service_receiver_action");
		intent.setClassName(context, "com.raltavan.receiver.AwakenLocationServiceReceiver");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + Constants.LOCAL_PUSH_CHECK_TIME, pendingIntent);
	}
}
