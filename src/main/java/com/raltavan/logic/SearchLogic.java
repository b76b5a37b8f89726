/*
 * Runs keyword searches for shops or products and passes the result list to the delegate. Both
 * methods copy the same six fields from a Condition into a request, run it on the calling thread
 * through the shared REST client and treat code 0 as success. A failure becomes a "NoResult"
 * exception when the server reports code -1 with message "NoResult", and a SocketException
 * otherwise. Either one is then delivered as an ErrorInfo.
 */
package com.raltavan.logic;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.SearchProductListRequest;
import com.raltavan.api.request.SearchShopListRequest;
import com.raltavan.api.response.GetFeatureProductResponse;
import com.raltavan.api.response.SearchShopListResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.List;

public class SearchLogic extends RaltavanBaseLogic {
	
	private static String TAG = SearchLogic.class.getName();
	
	private IDataLaunch delegate;
	
	public SearchLogic(IDataLaunch delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * The action is echoed back as the ResponseInfo command type, so one delegate can tell which
	 * call a result belongs to.
	 */
	public void searchShops(Condition condition, ACTION action) {
		SearchShopListRequest req = new SearchShopListRequest();
		req.setKey(condition.getSearchKey());
		req.setPageLen(condition.getPageLen());
		req.setPageNo(condition.getPageNo());
		req.setToken(condition.getToken());
		req.setSearchMode(condition.getSearchMode());
		req.setKeywordId(condition.getKeywordId());
		
		try {
			SearchShopListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			// Success needs a non-null response with code 0; the shop list is then passed on
			// exactly as returned, even if it is null or empty.
			if (null != response && 0 == response.getCode()) {
				List<Shop> shops = response.getShops();
				if (null != delegate) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(shops);
					delegate.launchData(info);
				}
			} else {
				// For example, code -1 with msg "NoResult" gives Exception("NoResult"), so callers
				// can spot an empty search by its message. Code -1 with any other message, any
				// other non-zero code, or a null response gives a SocketException.
				if (null != response && -1 == response.getCode() && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (null != delegate) {
				// This ErrorInfo carries only the throwable, not the action.
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				delegate.launchDataError(info);
			}
		}
	}
	
	/**
	 * Same flow as searchShops, except that the reply is read as a GetFeatureProductResponse and
	 * its product list is delivered.
	 */
	public void searchProducts(Condition condition, ACTION action) {
		SearchProductListRequest req = new SearchProductListRequest();
		req.setKey(condition.getSearchKey());
		req.setPageLen(condition.getPageLen());
		req.setPageNo(condition.getPageNo());
		req.setToken(condition.getToken());
		req.setSearchMode(condition.getSearchMode());
		req.setKeywordId(condition.getKeywordId());
		
		try {
			GetFeatureProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(req);
			if (null != response && 0 == response.getCode()) {
				List<Product> products = response.getProducts();
				if (null != delegate) {
					ResponseInfo info = new ResponseInfo();
					info.setCommandType(action);
					info.setData(products);
					delegate.launchData(info);
				}
			} else {
				if (null != response && -1 == response.getCode() && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			}
		} catch (Exception e) {
			Logger.w(TAG, e);
			if (null != delegate) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				delegate.launchDataError(info);
			}
		}
	}
}
