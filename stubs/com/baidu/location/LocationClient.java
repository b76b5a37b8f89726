// Stand-in for the Baidu location SDK's LocationClient: start() reports Android's own last known
// location (LocationManager: network provider first, then gps, then passive) to the registered
// listeners on the main thread as a BDLocation (locType TypeNetWorkLocation for a network fix).
// With a scanSpan of 1000 ms or more it reports again every scanSpan while a listener is
// registered, until stop(). When no location is known nothing is reported. With isNeedAddress the
// address comes from the device's Geocoder, when it has one.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
            LocationManager.PASSIVE_PROVIDER };

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(this::scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void scan() {
        if (listeners.isEmpty()) {
            started = false;
            return;
        }
        Location location = lastKnown();
        // A missing fix reports nothing here, while the Baidu client still calls its listeners,
        // with a locType that gives the error.
        if (location != null) {
            BDLocation result = new BDLocation();
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setRadius(location.getAccuracy());
            result.setLocType(LocationManager.NETWORK_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeNetWorkLocation : BDLocation.TypeGpsLocation);
            if (option.isNeedAddress && Geocoder.isPresent()) {
                new Thread(() -> {
                    result.setAddress(address(location));
                    handler.post(() -> report(result));
                }).start();
            } else {
                report(result);
            }
        }
        if (option.scanSpan >= 1000) {
            handler.postDelayed(this::scan, option.scanSpan);
        } else {
            started = false;
        }
    }

    private void report(BDLocation result) {
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(result);
        }
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        for (String provider : PROVIDERS) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    return l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next
            }
        }
        return null;
    }

    private Address address(Location location) {
        try {
            List<android.location.Address> list = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return null;
            }
            android.location.Address a = list.get(0);
            return new Address(a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality());
        } catch (Exception e) {
            return null;
        }
    }
}
