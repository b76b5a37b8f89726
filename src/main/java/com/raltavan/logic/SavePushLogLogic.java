/*
 * Sends a read log for one push id, with the caller's token, GPS coordinates and optional
 * transition source, through the shared REST client, and reports the outcome to an IDataLaunch
 * listener. All inputs are fixed at construction. savePushReadLog builds the request, runs it on
 * the calling thread and sends either the response or any thrown exception to the listener.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SavePushLogRequest;
import com.raltavan.api.response.SavePushLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SavePushLogLogic extends RaltavanBaseLogic {
    private static String TAG = SavePushLogLogic.class.getName();

    private IDataLaunch delegate;
    private String token;
    private String pushId;
    private String gpsLatitude;
    private String gpsLongitude;
    private SavePushLogResponse response;

    private String transitionFrom;

    public SavePushLogLogic(String token, String pushId, String gpsLatitude, String gpsLongitude, String transitionFrom, IDataLaunch delegate) {
        this.token = token;
        this.pushId = pushId;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.delegate = delegate;
        this.transitionFrom = transitionFrom;
    }

    public void savePushReadLog() {
        try {
            SavePushLogRequest req = new SavePushLogRequest();
            req.setGpsLatitude(gpsLatitude);
            req.setGpsLongitude(gpsLongitude);
            req.setPushId(pushId);
            req.setToken(token);
            // A null or empty transitionFrom is left unset on the request rather than sent as an
            // empty value.
            if (!TextUtils.isEmpty(transitionFrom)) req.setTransitionFrom(transitionFrom);
            response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
            // A null response becomes a SocketException, so it takes the same error path as a
            // network failure; any non-null response counts as success, whatever it holds.
            if (null == response) {
                throw new SocketException();
            } else if (null != delegate) {
                ResponseInfo info = new ResponseInfo();
                info.setData(response);
                delegate.launchData(info);
            }
        } catch (Exception e) {
            // Every failure, including the synthetic SocketException, is logged and, if a listener
            // exists, passed on wrapped in an ErrorInfo.
            Logger.w(TAG, e);
            if (null != delegate) {
                ErrorInfo info = new ErrorInfo();
                info.setThrowable(e);
                delegate.launchDataError(info);
            }
        }
    }
}
