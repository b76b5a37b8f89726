package com.raltavan.apithread;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.app.App;

/**
 * Sends the device's position ("lat,lng", action "1") to the server; the result is whether the
 * server took it (code 0, or -1 with "NoResult").
 */
public class SendMyPositionAsyncTask extends AsyncTask<Location, Void, Boolean> {

	@Override
	protected Boolean doInBackground(Location... locations) {
		if (locations == null || locations.length == 0 || locations[0] == null) {
			return false;
		}
		Location location = locations[0];
		UpdateLocationRequest request = new UpdateLocationRequest();
		request.setLocation(location.getLatitude() + "," + location.getLongitude());
		request.setToken(App.getInstance() != null ? App.getInstance().getToken() : null);
		request.setAction("1");
		try {
			UpdateLocationResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
			return response != null && (response.getCode() == 0
					|| (response.getCode() == -1 && "NoResult".equals(response.getMsg())));
		} catch (Exception e) {
			Log.e(SendMyPositionAsyncTask.class.getSimpleName(), "send position failed", e);
			return false;
		}
	}
}
