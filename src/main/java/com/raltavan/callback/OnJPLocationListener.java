/*
 * Callbacks for a new Location fix or for a location failure.
 */
package com.raltavan.callback;

import android.location.Location;

public interface OnJPLocationListener {

    void onLocationChanged(Location location);
	void onLocationFailure();
}
