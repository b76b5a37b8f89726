/*
 * Sends a read log for a local push. The constructor captures the token, shop id, read action,
 * delegate, local push id and transition source, with the delegate fourth in the argument list.
 * saveFeatureReadLog sends them in one request, stores the reply in the response field and passes
 * it whole to launchData. Only a null reply is treated as failure; the response code is not
 * checked.
 */
package com.raltavan.logic;

import android.text.TextUtils;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.SaveLocalPushLogRequest;
import com.raltavan.api.response.SaveLocalPushLogResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;

public class SaveLocalPushLogLogic extends RaltavanBaseLogic {
    private static String TAG = SaveLocalPushLogLogic.class.getName();

    private String token;
    private String shopId;
    private String localPushId;
    private String readAction;
    private String transitionFrom;

    private SaveLocalPushLogResponse response;

    private IDataLaunch delegate;

    public SaveLocalPushLogLogic(String token, String shopId, String readAction,
            IDataLaunch delegate,String localPushId,String transitionFrom) {
        this.token = token;
        this.shopId = shopId;
        this.readAction = readAction;
        this.delegate = delegate;
        this.localPushId = localPushId;
        this.transitionFrom = transitionFrom;
    }

    /**
     * 保存本地推送阅读日志
     * 
     */
    public void saveFeatureReadLog() {
        try {
            SaveLocalPushLogRequest request = new SaveLocalPushLogRequest();
            request.setReadAction(readAction);
            // A shop id that is empty or "-1" is treated as absent and left off the request.
            if(!TextUtils.isEmpty(shopId)&&!"-1".equals(shopId)){
                request.setShopId(shopId);
            }
            request.setToken(token);
            request.setLocalPushId(localPushId);
            // The transition source is sent only when non-empty.
            if(!TextUtils.isEmpty(transitionFrom)){
                request.setTransitionFrom(transitionFrom);
            }

            response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (response == null) {
                throw new SocketException();
            }
            ResponseInfo info = new ResponseInfo();
            info.setData(response);
            // With a null delegate this line throws NullPointerException, which the catch logs and
            // drops without a report.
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
