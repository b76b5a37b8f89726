/*
 * Requests the feature list for one event with the user's token and passes the whole response to
 * the delegate. A null response becomes a SocketException and is reported through launchDataError.
 * The response code is not checked here.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.EventFeatureListGetRequest;
import com.raltavan.api.response.EventFeatureListGetResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class EventFeatureListGetLogic extends RaltavanBaseLogic {

    private IDataLaunch delegate;
    private static String TAG = "com.raltavan.logic.EventFeatureListGetLogic";

    public EventFeatureListGetLogic(IDataLaunch d) {
        delegate = d;
    }

    /**
     * Overwritten on each call, and holds the most recent response.
     */
    private EventFeatureListGetResponse response;

    public void getFeatureList(String token, String eventID) {

        try {

            EventFeatureListGetRequest r = new EventFeatureListGetRequest();
            r.setToken(token);
            r.setEventId(eventID);

            response = DefaultHttpApiClient.getDefaulRestApiClient().execute(r);
            if (response == null) {
                throw new SocketException();
            }

            ResponseInfo d = new ResponseInfo();
            d.setData(response);
            // A null delegate throws here. The catch block logs it and reports nothing.
            delegate.launchData(d);

        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo d = new ErrorInfo();
                d.setThrowable(e);
                delegate.launchDataError(d);
            }
        }
    }

}
