/*
 * Fetches the products attached to a push, identified by the token and push id in the Condition,
 * and reports them to the delegate given at construction. The reply is read as a
 * GetPushShopsResponse and its product infos are forwarded under the caller's ACTION. A "NoResult"
 * message calls launchNoData. A null response, a non-zero code or any exception is logged and sent
 * to launchDataError, with only the throwable set.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.GetPushCommodityRequest;
import com.raltavan.api.response.GetPushShopsResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.util.List;

public class GetPushCommodityLogic extends RaltavanBaseLogic {
    private static String TAG = SearchLogic.class.getName();
    private IDataLaunch delegate;

    public GetPushCommodityLogic(IDataLaunch delegate) {
        this.delegate = delegate;
    }

    /**
     * 根据推送ID获取推送的商品情报
     * 
     * @param condition
     * @param action
     */
    public void GetPushCommodityInfo(Condition condition, ACTION action) {
        // The Condition is read before the try block, so a null condition throws
        // NullPointerException to the caller instead of reaching launchDataError.
        GetPushCommodityRequest request = new GetPushCommodityRequest();
        request.setToken(condition.getToken());
        request.setPushId(condition.getPushId());
        try {
            GetPushShopsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (delegate != null) {
                if (response == null || response.getCode() != 0) {
                    throw new Exception();
                }

                if (!"NoResult".equals(response.getMsg())) {
                    List<Product> products = response.getProductInfos();
                    ResponseInfo info = new ResponseInfo();
                    info.setCommandType(action);
                    info.setData(products);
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
