/*
 * Stores favorited products as FavoriteProductEntity rows in the local database and refreshes them
 * from the remote API. Unfavoriting keeps the row: deleteFavoriteProduct only sets favorite_flg to
 * '0'. For that reason the list and count queries filter on favorite_flg = '1', while lookups by
 * product id see every row. Both saveFavoriteProduct and searchFavoriteProduct write by product
 * id, updating an existing row or saving a new one, and the favorite_date they set or keep orders
 * the list newest first.
 */
package com.raltavan.logic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.SearchByProductIdRequest;
import com.raltavan.api.response.GetFeatureProductResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.data.FavoriteProductEntity;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.Logger;
import com.raltavan.utils.LogicDataUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

/**
 * 特集商品ロジック(お気に入り).
 */
public class FavoriteProductLogic {

	private static String TAG = "com.raltavan.logic.FavoriteProductLogic";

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
	public FavoriteProductLogic(Context context) {
		this.context = context;
	}
	
	/**
	 * お気に入り特集商品をクリア.
	 */
	public void clearFavoriteProduct() {
		CommonUtil.getLocalDb(this.context).deleteAll(FavoriteProductEntity.class);
	}

	/**
	 * お気に入り特集商品を保存.
	 * @param product
	 * 				特集商品
	 * @return true	保存成功
	 * 		   false 保存失敗
	 */
	public boolean saveFavoriteProduct(Product product){
		if(product == null){
			return false;
		} else {
			FavoriteProductEntity entity = LogicDataUtil.makeProductEntityInfo(product);
			if(entity!=null) {
				// Each save marks the row as favorited and stamps the current time, so saving an
				// already favorited product moves it to the top of the favorite_date DESC list.
				entity.setFavoriteFlg("1");
				entity.setFavoriteDate(DateUtil.getDateObj().getTime());
				FinalDb localDb = CommonUtil.getLocalDb(context);
				//カラム追加（店員さんの声）
				if(!checkColumnExist(localDb.getDb(), "MyProduct", "score_avg")){
					// The two columns are added when absent before the row is written. The check
					// runs on every save, so an older table gains them on its first save.
					localDb.execSQL(addColum("MyProduct", "score_avg"));
				}
				if(!checkColumnExist(localDb.getDb(), "MyProduct", "comment_sum")){
					localDb.execSQL(addColum("MyProduct", "comment_sum"));
				}

				// This count has no flag filter and also finds unfavorited rows, so re-favoriting
				// a product updates its old row instead of adding a second one.
				int counter = getProductCountById(localDb,entity.getProductId());
				if(counter > 0){
					localDb.update(entity, "product_id="+entity.getProductId());
				} else {
					localDb.save(entity);
				}
			}
			// Returns true for any non-null product, including when makeProductEntityInfo yields
			// null and nothing is written.
			return true;
		}
	}

	private String addColum(String tableName, String column) {
		StringBuffer sb = new StringBuffer();
		// For MyProduct and score_avg this yields ALTER TABLE 'MyProduct' ADD 'score_avg'
		// varchar;.
		sb.append("ALTER TABLE '" + tableName).append("' ADD '" + column).append("' varchar;");
		return sb.toString();
	}

	/**
	 * 指定列が存在するかどうかをチェック
	 *
	 * @param database
	 *            SQLiteDatabaseオブジェクト
	 * @param table
	 *            指定テーブル
	 * @param column
	 *            指定列
	 * @return true：存在ある false：存在無し
	 */
	private boolean checkColumnExist(SQLiteDatabase database, String table,
									String column) {
		Cursor cursor = null;
		boolean result = false;
		try {
			// LIMIT 0 returns no rows, but the cursor still exposes the table's column names for
			// getColumnIndex, where -1 means absent. Any exception, such as a missing table, is
			// logged and leaves the result false.
			cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			if (cursor != null) {
				result = cursor.getColumnIndex(column) != -1;
			}
		} catch (Exception e) {
			Log.e("checkColumnExists1...", e.getMessage() + "");
		} finally {
			// Closing in finally releases the cursor on both the normal path and the exception
			// path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * お気に入り特集商品の個数を取得.
	 * @param productId 商品ID
	 * @return お気に入り特集商品の個数
	 */
	public int getFavoriteProductCountById(String productId) {
		// Only rows still flagged '1' are counted, so a product cleared by deleteFavoriteProduct
		// gives 0 here.
		return CommonUtil.getLocalDb(this.context).findCountByWhere(FavoriteProductEntity.class,
						"product_id="+productId + " and favorite_flg = '1' ");
	}

	/**
	 * 特集商品の個数を取得.
	 * @return 特集商品の個数
	 */
	private int getProductCountById(FinalDb localDb,int productId) {
		return localDb.findCountByWhere(FavoriteProductEntity.class, "product_id="+productId);
	}
	
	/**
	 * お気に入り特集商品の個数を取得.
	 * @return お気に入り特集商品の個数
	 */
	public int getFavoriteProductCount() {
		return CommonUtil.getLocalDb(this.context).findCountByWhere(FavoriteProductEntity.class, " favorite_flg = '1' ");
	}

	/**
	 * お気に入り特集商品リストを取得.
	 * @return お気に入り特集商品リスト
	 */
	public List<Product> searchFavoriteProductList() {
		List<FavoriteProductEntity> proList = searchFavoriteProductEntityList();
		List<Product> rtnList = new ArrayList<Product>();
		// Returns an empty list, never null, when nothing is favorited; the order is the query's
		// favorite_date descending.
		if (proList != null && proList.size() > 0)  {
			for (FavoriteProductEntity eachObj : proList) {
				Product product = new Product();
				LogicDataUtil.copyProductInfoFromEntity(product, eachObj);
				rtnList.add(product);
			}
		}
		return rtnList;
	}
	
	/**
	 * お気に入り特集商品エンティティリストを取得（お気に入り日時の降順）.
	 * @return お気に入り特集商品エンティティリスト
	 */
	private List<FavoriteProductEntity> searchFavoriteProductEntityList() {
		return CommonUtil.getLocalDb(this.context).findAllByWhere(FavoriteProductEntity.class
				," favorite_flg = '1' ", "favorite_date DESC");	
	}

	/**
	 * 指定IDの特集商品を取得.
	 * @return 指定IDの特集商品
	 */
	public Product getFavoriteProduct(int productId) {
		FavoriteProductEntity proEntity = getProductEntityById(CommonUtil.getLocalDb(this.context), productId);
		if (proEntity != null) {
			Product product = new Product();
			LogicDataUtil.copyProductInfoFromEntity(product, proEntity);
			return product;
		}
		return null;
	}
	
	/**
	 * 指定IDの特集商品エンティティを取得.
	 */
	private FavoriteProductEntity getProductEntityById(FinalDb localDb, int productId) {
		// There is no favorite_flg filter, so getFavoriteProduct can return a product whose
		// favorite was cleared; only the first matching row is used.
		List<FavoriteProductEntity> selectList = localDb.findAllByWhere(
						FavoriteProductEntity.class," product_id = "+productId + " ");
		
		if (selectList != null && selectList.size() >0) {
			return selectList.get(0);
		}
		return null;
	}
	
	/**
	 * 指定商品に店舗コメントを設定.
	 */
	public void setPopularityInfo(Product product, String shopId) {
		// Any null input leaves the product unchanged. When no row matches, the shop comment is
		// set to an empty string rather than null.
		if (product == null || product.getProductId() == null || shopId == null ) {
			return;
		}
		
		String comment ;
		String sql = LogicDataUtil.makePopularitySql(product.getProductId(), shopId);
		List<DbModel> list = CommonUtil.getLocalDb(this.context).findDbModelListBySQL(sql);
		if (list != null && list.size() > 0) {
			DbModel db = list.get(0);
			comment = db.getString("shop_comment");
		} else {
			comment = "";
		}
		product.setShopComment(comment);
	}

	public void removeProduct(String productId) {
		// This condition uses the name product_id, like the other queries here.
		CommonUtil.getLocalDb(this.context).deleteByWhere(FavoriteProductEntity.class, "product_id="+ productId);
	}
	
	/**
	 * 指定IDの特集商品をお気に入りから削除
	 */
	public void deleteFavoriteProduct(int productId) {
		StringBuffer sql = new StringBuffer();
		sql.append(" update MyProduct set ");
		// The row keeps its other data, so later writes by product id update it instead of
		// creating a duplicate.
		sql.append(" favorite_flg = '0', favorite_date = '0' ");
		sql.append(" where product_id = '" + productId + "' ");
		
		CommonUtil.getLocalDb(this.context).execSQL(sql.toString());
	}

	/**
	 * お気に入り特集商品を外部取得し、ローカルDBを更新.
	 * @param productIds 特集商品リストID
	 * @param token
	 * @param action リクエスタイプ
	 * @see {@link RaltavanBaseLogic.ACTION}
	 */
	public void searchFavoriteProduct(String productIds, String token, final RaltavanBaseLogic.ACTION action) {
		// ローカルコンテナからお気に入り商家リストを取り出す。
		List<FavoriteProductEntity> proList = searchFavoriteProductEntityList();
		
		// With nothing favorited locally, no request is sent; the delegate gets error code 1, a
		// plain Exception and the action.
		if (proList == null || proList.size() == 0) {
			// お気に入り1件はありません。
			// コールバックを実現
			if (delegate != null) {
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(new Exception());
				info.setCommandType(action);
				info.setErrorCode(1);
				delegate.launchDataError(info);
			}
			return;
		}

		//お気に入り商家リストIDを作る
		String productIdString = "";
		for (FavoriteProductEntity pro : proList) {
			// Each id gets the suffix /0 and a trailing comma, so ids 12 and 34 give 12/0,34/0,.
			productIdString += pro.getProductId() + "/0,";
		}
		
		//特集商品リスト読み込み	
		SearchByProductIdRequest request = new SearchByProductIdRequest();
		request.setIds(productIdString);
		request.setToken(token);

		try {
			GetFeatureProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

			// Failures map as in the shop search: code -1 with NoResult throws
			// Exception("NoResult"), anything else throws a SocketException, and both are handled
			// in the catch.
			if (response == null || response.getCode().intValue() != 0) {
				// 0以外で場合、読み込み失敗
				if (response != null && response.getCode().intValue() == -1
						&& "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					throw new SocketException();
				}
			} else {
				// 取得結果でローカルのお気に入り特集商品を更新する。
				FinalDb localDb = CommonUtil.getLocalDb(context);
				for (Product pro : response.getProducts())	 {
					int proId = Integer.valueOf(pro.getProductId());
					String deleteFlg =  pro.getDeleteFlg();
					// Ids of zero or below are skipped. A delete flag of "1" clears the local
					// favorite; any other value writes the product back as a favorite.
					if (proId>0) {
						if ("1".equals(deleteFlg)) {
							//特集商品が削除された場合、お気に入りインタフェースがら削除する
							deleteFavoriteProduct(proId);
							
						} else {
							//ＤＢオブジェクトを作る
							FavoriteProductEntity proEntity = LogicDataUtil.makeProductEntityInfo(pro);
							
							//数据库中对应ID的favoriteProduct
							FavoriteProductEntity exitProEntity = getProductEntityById(localDb, proId);

								proEntity.setFavoriteFlg("1");
								
								// New rows are dated now, while existing rows keep their stored
								// date, so a refresh does not reorder the list.
								if (exitProEntity == null) {
									//ＤＢに特集商品お気に入りを保存する。
									proEntity.setFavoriteDate(DateUtil.getDateObj().getTime());
									localDb.save(proEntity);
								} else {
									//ＤＢ既にお気に入り特集商品がある。
									proEntity.setFavoriteDate(exitProEntity.getFavoriteDate()); //該当データは更新しない
									localDb.update(proEntity, "product_id="+proId);
								}
						}
					}
				}
				// コールバックを実現
				if (delegate != null ) {
					ResponseInfo data = new ResponseInfo();
					data.setCommandType(action);
					// Success sends only the command type and no data; the refreshed favorites are
					// then read from the local database through searchFavoriteProductList.
					delegate.launchData(data);
				}
			}

		} catch (Exception e) {
			Logger.w(TAG, e);
			if (delegate != null) {
				// コールバックを実現
				ErrorInfo info = new ErrorInfo();
				info.setThrowable(e);
				info.setCommandType(action);
				// Unlike the shop search, errors here also carry the action. A failure partway
				// through the loop leaves any rows written before it in place.
				delegate.launchDataError(info);
			}
		}
	}
	
}
