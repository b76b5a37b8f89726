/*
 * Gets a device location and converts between coordinates and places. getLocation chooses a
 * provider and registers a RaltaVanLocationListener; when the provider or the permission is
 * missing it falls back to backtrackLastLocation, and either way the result reaches the caller's
 * OnJPLocationListener. setRaltaVanValues stores a resolved location and classifies it with
 * inJapan's box. getAddress and getLatlng both go through geocode, which blocks on an HTTP request
 * and rejects any status except "OK".
 */
package com.raltavan.utils;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.app.App;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.location.listener.RaltaVanLocationListener;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Location helpers: one-off fixes through LocationManager, the stored location result, distances,
 * and address look-ups through the Google geocoding service.
 */
public class GoogleMapUtil {

	/** Preferences file of the last fix ("Latitude", "Longitude"). */
	public static final String SHARED_PREFERENCES_LOCATION = "raltavan_location";

	/** Answer language of the geocoding service: Japanese. */
	public static final String GOOGLE_MAP_LOCATION_RESPONSE_LANGUAGE_JP = "ja";

	/** Japan's bounds (longitude 122.9 to 147, latitude 24.0 to 45.6), as the map screens use them. */
	private static final double JAPAN_WEST = 122.9, JAPAN_EAST = 147, JAPAN_SOUTH = 24.0, JAPAN_NORTH = 45.6;

	/** Time a one-off fix waits for GPS before it turns to the network provider. */
	private static final int LOCATION_ONCE_TIMEOUT = 10000;

	/**
	 * One fix: GPS first, the network provider after LOCATION_ONCE_TIMEOUT.
	 */
	public static void getLocationOnce(Context context, Handler handler, OnJPLocationListener listener) {
		getLocation(context, handler, LocationManager.GPS_PROVIDER, 0, 0, LOCATION_ONCE_TIMEOUT, listener);
	}

	/**
	 * Asks provider for a fix (the network provider when GPS is off); the first one is saved and
	 * reported to the listener (see RaltaVanLocationListener). Without the permission or the
	 * provider the last known location is reported instead.
	 */
	public static void getLocation(Context context, Handler handler, String provider, long minTime,
			float minDistance, int timeOutMillisecond, OnJPLocationListener listener) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			if (listener != null) {
				listener.onLocationFailure();
			}
			return;
		}
		try {
			// Only GPS falls back to the network provider. A disabled network provider, or any
			// other provider name, goes straight to the last known location.
			if (!locationManager.isProviderEnabled(provider) && LocationManager.GPS_PROVIDER.equals(provider)) {
				provider = LocationManager.NETWORK_PROVIDER;
			}
			if (!locationManager.isProviderEnabled(provider)) {
				backtrackLastLocation(context, handler, locationManager, listener);
				return;
			}
			RaltaVanLocationListener locationListener = new RaltaVanLocationListener(context, handler,
					locationManager, timeOutMillisecond, listener);
			locationListener.setLocationModel(provider);
			locationListener.setMinTime(minTime);
			locationListener.setMinDistance(minDistance);
			// Passing the main looper means callbacks arrive on the UI thread, whatever thread
			// called getLocation.
			locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener,
					Looper.getMainLooper());
		} catch (SecurityException | IllegalArgumentException e) {
			// SecurityException means the location permission is missing, and
			// IllegalArgumentException means the provider is unknown. Both end in the last-known
			// path instead of reaching the caller.
			backtrackLastLocation(context, handler, locationManager, listener);
		}
	}

	/**
	 * Reports the newest last known location (GPS or network) to the listener, on the handler
	 * when there is one; a failure when there is none.
	 */
	public static void backtrackLastLocation(Context context, Handler handler, LocationManager locationManager,
			final OnJPLocationListener listener) {
		if (listener == null) {
			return;
		}
		Location last = null;
		// Both providers are asked, and the strictly newer fix by getTime() wins, so on a tie the
		// GPS fix is kept. A provider that throws is skipped.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission or no such provider: no location from it
			}
		}
		final Location result = last;
		Runnable report = () -> {
			if (result != null) {
				listener.onLocationChanged(result);
			} else {
				listener.onLocationFailure();
			}
		};
		// With a handler, the result is reported later on the handler's thread. Without one, it is
		// reported on the calling thread before this method returns.
		if (handler != null) {
			handler.post(report);
		} else {
			report.run();
		}
	}

	/**
	 * Stores a location result (RaltaVanLocationUtil); its area is Japan (2) when the coordinates
	 * lie in Japan, else elsewhere (1), or not known (3) without coordinates.
	 */
	public static void setRaltaVanValues(Context context, String country, String province, String city,
			String district, String latitude, String longitude, boolean isLocationSuccess) {
		if (context == null) {
			return;
		}
		// The stored model is loaded, every listed field is overwritten, and the model is saved
		// back.
		RaltaVanLocationModel model = RaltaVanLocationUtil.get(context);
		model.setCountry(country);
		model.setProvince(province);
		model.setCity(city);
		model.setDistrict(district);
		model.setLatitude(latitude);
		model.setLongitude(longitude);
		model.setLocationSuccess(isLocationSuccess);
		// "35.68","139.69" falls inside the box and gives AREA_JAPAN, while "37.77","-122.42"
		// gives 1. Coordinates that are present but not numbers make inJapan false, so they give
		// 1, not 3.
		model.setArea(latitude == null || longitude == null ? 3 : inJapan(model) ? RaltaVanLocationModel.AREA_JAPAN : 1);
		RaltaVanLocationUtil.save(context, model);
	}

	/**
	 * True when the model's coordinates lie within Japan's bounds.
	 */
	public static boolean inJapan(RaltaVanLocationModel model) {
		if (model == null) {
			return false;
		}
		try {
			double lat = Double.parseDouble(model.getLatitude());
			double lng = Double.parseDouble(model.getLongitude());
			// For example, 43.06, 141.35 passes all four tests, while a latitude of 46.0 fails the
			// north limit.
			return lat >= JAPAN_SOUTH && lat <= JAPAN_NORTH && lng >= JAPAN_WEST && lng <= JAPAN_EAST;
		} catch (NullPointerException | NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Distance between two points in metres.
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}

	/**
	 * The address of "lat,lng" as {country, province, city, district} (empty strings for the parts
	 * the service does not give). Runs a network request: not on the UI thread.
	 */
	public static JSONObject getAddress(String latitudeAndLongitude) throws Exception {
		// No language is passed, so the service chooses the answer language. Network errors, a
		// status other than "OK", and an empty result list are all thrown to the caller.
		JSONObject result = geocode("latlng=" + URLEncoder.encode(latitudeAndLongitude, "UTF-8"), null);
		String country = "", province = "", city = "", district = "";
		JSONArray components = result.getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			// Types are matched against the array's JSON text with the quotes included, so
			// "locality" does not match "sublocality". A later component of the same type replaces
			// an earlier one.
			String types = component.getJSONArray("types").toString();
			String name = component.optString("long_name");
			if (types.contains("\"country\"")) {
				country = name;
			} else if (types.contains("\"administrative_area_level_1\"")) {
				province = name;
			} else if (types.contains("\"locality\"")) {
				city = name;
			} else if (types.contains("\"sublocality_level_1\"") || types.contains("\"ward\"")) {
				district = name;
			}
		}
		JSONObject address = new JSONObject();
		address.put("country", country);
		address.put("province", province);
		address.put("city", city);
		address.put("district", district);
		return address;
	}

	/**
	 * The bounds of the place the address names, as RectF(west lng, north lat, east lng, south
	 * lat); null when it is not found. Runs a network request: not on the UI thread.
	 */
	public static RectF getLatlng(String address, String language) {
		try {
			JSONObject result = geocode("address=" + URLEncoder.encode(address, "UTF-8"), language);
			JSONObject viewport = result.getJSONArray("results").getJSONObject(0).getJSONObject("geometry")
					.getJSONObject("viewport");
			JSONObject northeast = viewport.getJSONObject("northeast");
			JSONObject southwest = viewport.getJSONObject("southwest");
			// The RectF arguments are (left, top, right, bottom), so left and right hold
			// longitudes and top and bottom hold latitudes.
			return new RectF((float) southwest.getDouble("lng"), (float) northeast.getDouble("lat"),
					(float) northeast.getDouble("lng"), (float) southwest.getDouble("lat"));
		} catch (Exception e) {
			Logger.w(GoogleMapUtil.class.getSimpleName(), e);
			return null;
		}
	}

	private static JSONObject geocode(String query, String language) throws Exception {
		// The query must already be URL-encoded; the base address comes from
		// DefaultHttpApiClient's settings.
		StringBuilder url = new StringBuilder(DefaultHttpApiClient.getSetting(DefaultHttpApiClient.GEOCODE_URL)).append('?').append(query);
		if (language != null) {
			url.append("&language=").append(language);
		}
		String key = BaiduPushUtils.getMetaValue(App.getInstance(), "com.google.android.geo.API_KEY");
		// The key parameter is added only when the lookup returns a value.
		if (key != null) {
			url.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		// 10 s to connect and 10 s per read; a timeout throws to the caller.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			JSONObject result = new JSONObject(out.toString("UTF-8"));
			// Any other status, such as "ZERO_RESULTS", is thrown, so callers only ever see
			// answers that have results.
			if (!"OK".equals(result.optString("status"))) {
				throw new Exception("geocode status " + result.optString("status"));
			}
			return result;
		} finally {
			connection.disconnect();
		}
	}
}
