/*
 * Uploads a user's profile attributes from a Property (sex, age, home country and city, visit
 * dates, two visit areas, media id and marketing flag) and passes the token from the reply to the
 * delegate. The caller's ACTION is set on both success and error. A code of -1 with "NoResult"
 * becomes an Exception with that message, and a null response or any other code becomes a
 * SocketException, so the delegate can tell the two apart.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Property;
import com.raltavan.api.request.PropertyRegisterRequest;
import com.raltavan.api.response.PropertyRegisterResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

/**
 * 属性信息上传
 * 
 */
public class PropertyRegisterLogic extends RaltavanBaseLogic {
    private static String TAG = PropertyRegisterLogic.class.getName();

    private IDataLaunch delegate;

    public PropertyRegisterLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    public void UploadDate(Property property, ACTION mode) {
        // The request is filled outside the try block, so a null property throws to the caller
        // instead of reaching launchDataError.
        PropertyRegisterRequest request = new PropertyRegisterRequest();
        // The token is sent only when non-empty; TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(property.getToken())) {
            request.setToken(property.getToken());
        }
        request.setSex(property.getSex());
        request.setAge(property.getAge());
        request.setLiveCountry(property.getCountry());
        request.setLiveCity(property.getArea());
        // Each visit date is left off the request when null or empty, so a partial range sends
        // only the side that is set.
        if (property.getAccessDateFrom() != null && !property.getAccessDateFrom().isEmpty() ) {
            request.setVisitDateStart(String.valueOf(property.getAccessDateFrom()));
        }
        if (property.getAccessDateTo() != null && !property.getAccessDateTo().isEmpty()) {
            request.setVisitDateEnd(property.getAccessDateTo());
        }
        request.setVisitArea1(property.getAccessArea1());
        request.setVisitArea2(property.getAccessArea2());

        request.setMediaId(property.getMediaId());
        request.setMarketFlag(property.getMarketFlag());
        try {
            PropertyRegisterResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (response == null || response.getCode() != 0) {
                // 检查一下response实例是不是NoResult
                if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
                    throw new Exception("NoResult");
                } else {
                    throw new SocketException();
                }
            }
            if (delegate != null) {
                ResponseInfo info = new ResponseInfo();
                info.setCommandType(mode);
                // The delivered data is the token string from the response, not the whole
                // response.
                info.setData(response.getToken());
                delegate.launchData(info);
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setCommandType(mode);
                errorInfo.setThrowable(e);
                delegate.launchDataError(errorInfo);
            }
        }
    }

}
