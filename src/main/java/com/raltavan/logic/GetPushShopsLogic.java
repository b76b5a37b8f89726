/*
 * Fetches the shops attached to a push, sending the token, push id and current latitude and
 * longitude from the Condition, and hands the shop list to the delegate under the caller's ACTION.
 * A "NoResult" message calls launchNoData. A null response or non-zero code is thrown inside the
 * try, so it is logged and reported through launchDataError along with network exceptions.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetPushShopsRequest;
import com.raltavan.api.response.GetPushShopsResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.util.List;

/**
 * 推送店铺
 */
public class GetPushShopsLogic extends RaltavanBaseLogic {
    private static String TAG = SearchLogic.class.getName();
    private IDataLaunch delegate;

    public GetPushShopsLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 根据推送ID和当前位置获取推送的店铺情报
     * 
     * @param condition
     * @param action
     */
    public void GetPushShopInfo(Condition condition, ACTION action) {
        // The request is built outside the try, so a null condition throws to the caller rather
        // than being reported as a data error.
        GetPushShopsRequest request = new GetPushShopsRequest();
        request.setToken(condition.getToken());
        request.setPushId(condition.getPushId());

        request.setCurrentLat(condition.getCurrentLat());
        request.setCurrentLong(condition.getCurrentLong());

        try {
            GetPushShopsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (delegate != null) {
                if (response == null || response.getCode() != 0) {
                    throw new Exception();
                }

                // The message is checked only after the code has passed, so "NoResult" counts as
                // an empty success, not a failure.
                if (!"NoResult".equals(response.getMsg())) {
                    List<Shop> shops = response.getShops();
                    ResponseInfo info = new ResponseInfo();
                    info.setCommandType(action);
                    info.setData(shops);
                    delegate.launchData(info);
                } else {
                    delegate.launchNoData();
                }

            }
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
