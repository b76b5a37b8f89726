/*
 * Holds one process-wide latest device location and builds a square search range around a point.
 * getInstance must run first, because it stores the LocationManager in the static manager that
 * getLocation, stopGPSListener and the listener all use. getLocation seeds the fix from the last
 * known location and registers one shared listener. That listener overwrites the fix on each
 * update and forwards it to the optional MyLocationListener, and myLocation reads the fix out.
 */
package com.raltavan.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.raltavan.api.model.RangeRectF;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GPSInfoProvider {

	private static GPSInfoProvider mGPSInfoProvider;

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	public MyLocationListener getMyLocationListener() {
		return myLocationListener;
	}

	private MyLocationListener myLocationListener;

	private static MyLoactionListener ll;

	private static Context context;

	/**
	 * The context and manager are stored only on the first call. Later calls return the existing
	 * instance and ignore their argument.
	 */
	public static synchronized GPSInfoProvider getInstance(Context context) {
		if (mGPSInfoProvider == null) {
			synchronized (GPSInfoProvider.class) {
				if (mGPSInfoProvider == null) {
					mGPSInfoProvider = new GPSInfoProvider();
					GPSInfoProvider.context = context;
					manager = (LocationManager) context
							.getSystemService(Context.LOCATION_SERVICE);
				}
			}
		}
		return mGPSInfoProvider;
	}
	
	/**
	 * Re-reads the LocationManager but keeps this instance, which the static listener updates, as
	 * the singleton.
	 */
	public  void resetGpsProvider(Context context){
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location location = null;

	public static LocationManager manager;

	/**
	 * Picks the best enabled provider, takes its last known fix, then asks for updates every 5000
	 * ms with no minimum distance. Any exception, such as a missing location permission, is
	 * swallowed, and location keeps its previous value.
	 */
	public void getLocation() {

		try {
			String provider = getProvider(manager);
			if (provider != null && !"".equals(provider)) {
				location = manager.getLastKnownLocation(provider);
				manager.requestLocationUpdates(provider, 5000L, 0,
						getListener());
			}
		} catch (Exception e) {
		}
	}

	public void stopGPSListener() {
		manager.removeUpdates(getListener());
	}

	/**
	 * One static listener serves every call, so removeUpdates in stopGPSListener removes the same
	 * listener that getLocation registered.
	 */
	private synchronized MyLoactionListener getListener() {
		if (ll == null) {
			synchronized (GPSInfoProvider.class) {
				if (ll == null) {
					ll = new MyLoactionListener();
				}
			}
		}
		return ll;
	}

	private String getProvider(LocationManager locationManager) {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		// true limits the choice to enabled providers. The result can be null, which getLocation
		// checks.
		String branch = locationManager.getBestProvider(criteria, true);
		return branch;
	}

	/**
	 * Returns an empty map until a fix exists or after the provider is disabled. Otherwise it
	 * returns the two coordinates as decimal strings.
	 */
	public Map<String, String> myLocation() {
		Map<String, String> location_map = new HashMap<String, String>();
		if (location != null) {
			String lat = String.valueOf(location.getLatitude());
			String lng = String.valueOf(location.getLongitude());
			location_map.put("latitude", lat);
			location_map.put("longitude", lng);
		}
		return location_map;
	}

	private class MyLoactionListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				GPSInfoProvider.this.location = location;
				if (getMyLocationListener() != null) {
					getMyLocationListener().onChang(
							GPSInfoProvider.this.location);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			location = null;
		}

		@Override
		public void onProviderEnabled(String provider) {
			Location l = manager.getLastKnownLocation(provider);
			if (l != null) {
				location = l;
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

	public interface MyLocationListener {
		public void onChang(Location location);
	}

	private GPSInfoProvider() {
		super();
	}
	
	/**
	 * n is in hundredths of a degree. With n = 5, latitude 35.0 and longitude 139.0, the offset is
	 * 0.05, giving left 34.95, right 35.05, top 139.05 and bottom 138.95, all as strings.
	 */
	public static RangeRectF getNearbyRange(double longitude,double latitude,double n){
		
		n=(double)n/(double)100;
		
		String nearbyRectLeft = String.valueOf(sub(latitude,n));
		String nearbyRectTop = String.valueOf(sum(longitude,n));
		String nearbyRectRight = String.valueOf(sum(latitude,n));
		String nearbyRectBottom = String.valueOf(sub(longitude,n));
		
		RangeRectF range = new RangeRectF(nearbyRectLeft, nearbyRectTop, nearbyRectRight, nearbyRectBottom);
		return range;
	}
	
	/**
	 * Adds through BigDecimal values built from each double's decimal text, so 0.1 + 0.2 gives 0.3
	 * rather than the raw double result 0.30000000000000004.
	 */
	public static double sum(double a, double b) {
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
		return bd1.add(bd2).doubleValue();
	}
	
	public static double sub(double a, double b) {
		BigDecimal bd1 = new BigDecimal(Double.toString(a));
		BigDecimal bd2 = new BigDecimal(Double.toString(b));
		return bd1.subtract(bd2).doubleValue();
	}
}
