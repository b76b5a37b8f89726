/*
 * Keeps favorite shops as FavoriteEntity rows in the local database returned by
 * CommonUtil.getLocalDb, and fetches shop details for a set of ids from the remote API. Each local
 * method opens that database through the stored context and filters on shopId or reads the whole
 * table. searchFavorite reports its outcome only through the IDataLaunch delegate: launchData with
 * the shop list on success, launchDataError on failure; with no delegate set, the outcome is only
 * logged.
 */
package com.raltavan.logic;

import android.content.Context;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.api.request.SearchByShopIdRequest;
import com.raltavan.api.response.SearchByShopIdResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.FavoriteEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.List;

/**
 * お気に入り店舗ロジック.
 */
public class FavoriteLogic {

	private static String TAG = "com.raltavan.logic.FavoriteLogic";

	private Context context;

	private IDataLaunch delegate;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public IDataLaunch getDelegate() {
		return delegate;
	}

	public void setDelegate(IDataLaunch delegate) {
		this.delegate = delegate;
	}

	/**
	 * Constructor
	 * @param context
	 */
	public FavoriteLogic(Context context) {
		this.context = context;
	}
	
	/**
	 * お気に入りリストをクリア.
	 */
	public void clearFavorite() {
		CommonUtil.getLocalDb(context).deleteAll(FavoriteEntity.class);
	}

	/**
	 * お気に入りデータを保存（未登録の場合のみ）.
	 * @param FavoriteEntity
	 * 				FavoriteEntity
	 * @return true	保存成功
	 * 		   false 保存失敗
	 */
	public boolean saveFavorite(FavoriteEntity FavoriteEntity){
		if(FavoriteEntity == null){
			return false;
		} else {
			// The count check keeps this method from adding a second row for a shop id that is
			// already stored; an existing row is left as it is and true is still returned.
			int counter =  getFavoriteCountById(String.valueOf(FavoriteEntity.getShopId()));
			if(counter == 0){
				// 情報を登録
				CommonUtil.getLocalDb(this.context).save(FavoriteEntity);
			}
			return true;
		}
	}

	/**
	 * 指定店舗IDのお気に入りの個数を取得.
	 * @return お気に入り個数
	 */
	public int getFavoriteCountById(String shopId) {
		// shopId is appended unquoted, so a value of 123 gives the condition shopId=123.
		return CommonUtil.getLocalDb(this.context).findCountByWhere(FavoriteEntity.class, "shopId="+shopId);
	}
	
	/**
	 * お気に入りの個数を取得.
	 * @return お気に入り個数
	 */
	public int getFavoriteCount() {
		return CommonUtil.getLocalDb(this.context).findCount(FavoriteEntity.class);
	}

	/**
	 * お気に入りリストを取得.
	 * @return お気に入りリスト
	 */
	public List<FavoriteEntity> searchFavoriteList() {
		return CommonUtil.getLocalDb(this.context).findAll(FavoriteEntity.class,"id asc");
	}

	public void removeShop(String shopId) {
		// Removes every row whose shopId matches; the same unquoted condition as the count query
		// is used.
		CommonUtil.getLocalDb(this.context).deleteByWhere(FavoriteEntity.class, "shopId="+ shopId);
	}

	/**
	 * お気に入りリストを外部取得.
	 * @param ids お気に入りリストID
	 * @param token
	 * @param action リクエスタイプ
	 * @see {@link FAVORITE_ACTION}
	 */
	public void searchFavorite(String ids, String token, final FAVORITE_ACTION action) {

		SearchByShopIdRequest request = new SearchByShopIdRequest();
		request.setIds(ids);
		request.setToken(token);
		
		try {
			SearchByShopIdResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

			// A null response or any non-zero code is a failure. Code -1 with message NoResult
			// becomes Exception("NoResult"), and everything else becomes a SocketException; both
			// go to the catch below.
			if (response == null || response.getCode().intValue() != 0) {
				// 0以外で場合、読み込み失敗
				if (response != null && response.getCode().intValue() == -1
						&& "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			} else {
				// コールバックを実現
				List<ShopInfo> shopInfos = response.getShopInfos();
				if (delegate != null) {
					ResponseInfo data = new ResponseInfo();
					data.setCommandType(action);
					data.setData(shopInfos);
					// The result carries the raw shop list plus the caller's action, so one
					// receiver can tell which request it is answering.
					delegate.launchData(data);
				}
			}

		} catch (Exception e) {
			Logger.w(TAG, e);

			if (delegate != null) {
				// コールバックを実現
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				// The error info carries only the throwable here, with no command type.
				delegate.launchDataError(info);
			}
		}
	}

	public static enum FAVORITE_ACTION {
		/** お気に入り */
		FAVORITE_FIRST, FAVORITE_MORE
	}
}
