/*
 * Loads one shop's details by shop id, also sending the caller's position, token and user id, and
 * delivers the ShopInfo to the delegate under the caller's ACTION. A "NoResult" message calls
 * launchNoData. A null response, a non-zero code or an exception is logged and sent to
 * launchDataError, which here also carries the ACTION.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.GetShopInfoRequest;
import com.raltavan.api.response.GetShopInfoResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

/**
 * 店铺详细
 */
public class GetShopInfoLogic extends RaltavanBaseLogic {
    private static String TAG = SearchLogic.class.getName();
    private IDataLaunch delegate;

    public GetShopInfoLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 根据店铺ID获取店铺的基础情报
     * 
     * @param condition
     * @param action
     */
    public void GetShopInfo(Condition condition, ACTION action) {
        // The Condition getters run before the try block, so a null condition propagates as
        // NullPointerException instead of reaching the delegate.
        GetShopInfoRequest request = new GetShopInfoRequest();
        request.setId(condition.getShopId());
        request.setLocation(condition.getPositionInfo());
        request.setToken(condition.getToken());
        request.setUserId(condition.getUserId());
        try {
            GetShopInfoResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (delegate != null) {
                // With no delegate the response is never examined, so even a failed call finishes
                // silently.
                if (response == null || response.getCode() != 0) {
                    throw new Exception();
                }

                if (!"NoResult".equals(response.getMsg())) {
                    ShopInfo info = response.getShopInfo();
                    ResponseInfo responseInfo = new ResponseInfo();
                    responseInfo.setData(info);
                    responseInfo.setCommandType(action);
                    delegate.launchData(responseInfo);
                } else {
                    delegate.launchNoData();
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
            if (delegate != null) {
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setThrowable(e);
                errorInfo.setCommandType(action);
                delegate.launchDataError(errorInfo);
            }
        }
    }
}
