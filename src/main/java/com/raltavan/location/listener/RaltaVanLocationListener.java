/*
 * Handles one location request where only the first fix counts. That fix stops further updates and
 * is saved to shared preferences on a worker thread. It is then handed to the
 * OnJPLocationListener, after reverse geocoding when the network is up. An optional one-shot
 * daemon timer covers the case where no fix arrives. In GPS mode it switches the request to the
 * network provider, and it also reports the last known location. The setters only matter if called
 * before that timer fires, since the task reads the model, time and distance then.
 */
package com.raltavan.location.listener;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RaltaVanLocationListener implements LocationListener {
	private final String TAG = RaltaVanLocationListener.class.getSimpleName();
	private Context context = null;
	private Handler handler = null;
	private LocationManager locationManager = null;
	private OnJPLocationListener onJPLocationListener = null;
	/**
	 * Defaults to GPS; the timeout fallback checks this value, and minTime and minDistance are
	 * only forwarded to the network-provider request it starts.
	 */
	private String locationModel = LocationManager.GPS_PROVIDER;
	private long minTime = 0;
	private float minDistance = 0;
	/**
	 * Set by the first fix; later fixes and the timeout's network fallback and last-location
	 * callback are skipped once it is true.
	 */
	private boolean isEnd = false;

	/**
	 * 
	 * @param context
	 * @param handler
	 * @param locationManager
	 * @param timeOutMillisecond
	 *            超时时间(毫秒)
	 * @param onJPLocationListener
	 */
	public RaltaVanLocationListener(final Context context, final Handler handler, final LocationManager locationManager,
			final int timeOutMillisecond,
			final OnJPLocationListener onJPLocationListener) {
		this.context = context;
		this.handler = handler;
		this.locationManager = locationManager;
		this.onJPLocationListener = onJPLocationListener;

		// 时间超时
		if (timeOutMillisecond > 0) {// 启动超时定时器,并设置超时事件
			// Runs once on the timer's own thread after timeOutMillisecond; isEnd is not set here,
			// so a fix arriving later is still delivered.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// The network fallback only applies while listening to GPS without a fix, so a
					// network-mode listener does not restart itself on timeout.
					if (!isEnd && LocationManager.GPS_PROVIDER.equals(locationModel)) {
						// Stops this listener before a replacement request is started, so the old
						// and new requests never both feed the same callback.
						locationManager.removeUpdates(RaltaVanLocationListener.this);
						// 开始网络获取经纬度
						if (handler != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// The replacement request gets the same timeout, callback and
									// handler, so its own timer can report the last location again
									// if the network provider is also silent.
									GoogleMapUtil.getLocation(context, handler, LocationManager.NETWORK_PROVIDER,
											minTime, minDistance, timeOutMillisecond, onJPLocationListener);
								}
							});
							Log.d("GPS", "LocationManager.NETWORK_PROVIDER");
						}
					}
					// 回传最后一次经纬度
					if (onJPLocationListener != null && context != null) {
						Log.d(TAG, "[" + TAG + "] --> " + "TimerTask time over");
						Log.d(TAG, "[" + TAG + "] --> " + onJPLocationListener.hashCode());
						// In GPS mode with no fix, both the network restart above and this
						// last-location report run, so the callback can be called twice.
						if (!isEnd) {
							GoogleMapUtil.backtrackLastLocation(context, handler, locationManager,
									onJPLocationListener);
						}
					}
				}
			};
			// A daemon timer thread does not keep the process alive, and schedule with a single
			// delay fires the task exactly once.
			new Timer(true).schedule(task, timeOutMillisecond);
		}
	}

	/**
	 * Stores latitude and longitude as strings under fixed keys in the file named by
	 * GoogleMapUtil.SHARED_PREFERENCES_LOCATION, off the calling thread.
	 */
	private void saveLocation2Local(final Location location) {
		if (context == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Editor editor = context.getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION,
						context.MODE_PRIVATE).edit();
				editor.putString("Latitude", String.valueOf(location.getLatitude()));
				editor.putString("Longitude", String.valueOf(location.getLongitude()));
				// commit writes synchronously, which is acceptable here only because this already
				// runs on its own thread.
				editor.commit();
			}
		}).start();
	}

	@Override
	public void onLocationChanged(final Location location) {
		// Later fixes from the same registration are ignored once the first one has been handled.
		if (isEnd) {
			return;
		}
		isEnd = true;
		this.locationManager.removeUpdates(this);
		Log.d(TAG, "[" + TAG + "] --> " + "onLocationChanged -> save Location into SharedPreferences");
		// 保存经纬度到Android Preferences
		saveLocation2Local(location);
		if (onJPLocationListener != null) {
			Log.d(TAG, "[" + TAG + "] --> " + hashCode() + " --> " + location.getLatitude() + ":" + location.getLongitude());
			// Without a network, reverse geocoding is skipped and the callback runs directly on
			// the thread that delivered the fix.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				onJPLocationListener.onLocationChanged(location);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// 地理位置逆向解析
							String latitudeAndLongitude = location.getLatitude() + "," + location.getLongitude();
							Log.d(RaltaVanLocationListener.class.getSimpleName(),
									"[onLocationChanged]--> " + latitudeAndLongitude);
							JSONObject json = GoogleMapUtil.getAddress(latitudeAndLongitude);
							// Splits the joined string back into its two parts, e.g. "31.2,121.4"
							// gives "31.2" and "121.4", which are passed on as strings.
							String[] arrays = latitudeAndLongitude.split(",");
							GoogleMapUtil.setRaltaVanValues(context, json.getString("country"),
									json.getString("province"), json.getString("city"),
									json.getString("district"), arrays[0], arrays[1], true);
						} catch (Exception e) {
							// the location is still delivered below when reverse geocoding fails
						} finally {
							if (handler != null)
							{
								// Posting through the handler moves the callback off the worker
								// thread; it runs in finally, so it happens whether geocoding
								// succeeded or threw.
								handler.post(
										new Runnable() {
									@Override
									public void run() {
										onJPLocationListener.onLocationChanged(location);
									}
								});
							}

						}
					}
				}).start();
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void setLocationModel(String model) {
		this.locationModel = model;
	}

	public void setMinTime(long minTime) {
		this.minTime = minTime;
	}

	public void setMinDistance(float minDistance) {
		this.minDistance = minDistance;
	}
}
