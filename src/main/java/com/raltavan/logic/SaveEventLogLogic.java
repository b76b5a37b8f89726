/*
 * Sends a read log for one event. The constructor captures the token, event id, GPS latitude and
 * longitude, read action and delegate, and saveEventReadLog puts them into a single request. The
 * reply is stored in the response field, replaced on each call, and passed whole to launchData.
 * Only a null reply counts as failure; the response code is not checked, so any reply the client
 * returns reaches launchData.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SaveEventLogRequest;
import com.raltavan.api.response.SaveEventLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SaveEventLogLogic extends RaltavanBaseLogic {
    private static String TAG = SaveEventLogLogic.class.getName();

    private String token;
    private String eventId;
    private String gpsLatitude;
    private String gpsLongitude;
    private String readAction;

    /** get */
    public static final String READ_ACTION_GET = "1";
    /** click */
    public static final String READ_ACTION_CLICK = "2";

    private SaveEventLogResponse response;

    private IDataLaunch delegate;

    public SaveEventLogLogic(String token, String eventId, String gpsLatitude,
            String gpsLongitude, String readAction, IDataLaunch delegate) {
        this.token = token;
        this.eventId = eventId;
        this.gpsLatitude = gpsLatitude;
        this.gpsLongitude = gpsLongitude;
        this.delegate = delegate;
        this.readAction = readAction;
    }

    /**
     * 保存活动阅读日志
     * 
     */
    public void saveEventReadLog() {
        try {
            SaveEventLogRequest request = new SaveEventLogRequest();
            request.setEventId(eventId);
            request.setGpsLatitude(gpsLatitude);
            request.setGpsLongitude(gpsLongitude);
            request.setToken(token);
            request.setReadAction(readAction);

            response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (response == null) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            info.setData(response);
            // No null check guards the delegate here, so a null delegate throws
            // NullPointerException, which the catch logs and drops without a report.
            delegate.launchData(info);
        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setThrowable(e);
                delegate.launchDataError(errorInfo);
            }
        }
    }
}
