/*
 * Lists the shops of one feature article on top of AbstractShopsActivity. initWidget reads the
 * article id and title from the intent and fetches the location model. loadData starts
 * ArticleShopsGET, which sends the token, the article id and, where known, the current
 * coordinates. It then passes the shops, a no-data message or a network error message to the base
 * class. The share button is hidden, and the subtitle view is hidden on every resume.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetFeatureShopListRequest;
import com.raltavan.api.response.GetFeatureShopListResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.Logger;

import java.util.List;

public class ArticleShopsActivity extends AbstractShopsActivity {

	private static String TAG = ArticleShopsActivity.class.getName();

	private App app;
	
	private RaltaVanLocationModel raltaVanLocationModel;
	
	private String articleId;
	
	/** 日本語の特集タイトル */
	private String articleTitleJP = "";

	@Override
	protected void initWidget() {
		super.initWidget();

		app = ((App) aty.getApplication());
		
		Intent intent = this.getIntent();
		if (intent.hasExtra("INTENT_EXTRA_NAME_ARTICLEID")) {
			articleId = intent.getStringExtra("INTENT_EXTRA_NAME_ARTICLEID");
		}
		if (getIntent().hasExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP")) {
			articleTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP");
		}
		
		// Fetched once here; the worker reads this same model when it builds the request.
		raltaVanLocationModel = RaltaVanLocationUtil.get(app);
	}

	@Override
	public void loadData() {
		new ArticleShopsGET(this.articleId, app.getToken()).start();
	}

	@Override
	protected boolean isShareButtonShow() {
		return false;
	}
	
	@Override
	protected void shareButtonClicked() {
		
	}
	
	class ArticleShopsGET extends Thread {
		private String articleId;
		private String token;
		public ArticleShopsGET(String iArticleId, String iToken) {
			articleId = iArticleId;
			token = iToken;
			
		}

		@Override
		public void run() {
			GetFeatureShopListRequest request = new GetFeatureShopListRequest();
			request.setToken(token);
			request.setArticleId(articleId);
			
			// Latitude and longitude are checked separately, so either can be sent without the
			// other.
			if (raltaVanLocationModel != null && raltaVanLocationModel.getLatitude() != null) {
				request.setCurrentLat(raltaVanLocationModel.getLatitude());
			}
			if (raltaVanLocationModel != null && raltaVanLocationModel.getLongitude() != null) {
				request.setCurrentLong(raltaVanLocationModel.getLongitude());
			}
			
			GetFeatureShopListResponse response;

			try {
				response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
				// Here "NoResult" arrives with code 0: a list with any other msg is shown, while
				// "NoResult" shows the no-data message.
				if (response != null && response.getCode() == 0) {
					List<Shop> shops = response.getShops();
					if (!"NoResult".equals(response.getMsg())) {
						refreshShopList(shops, null);
					} else {
						showNoDataMessage();
					}
				} else { // 通信異常が発生した場合の処理
					// A null response or a non-zero code is handled the same way as a thrown
					// exception.
					showNetworkErrorMessage();
				}
			} catch (Exception e) {
				Logger.w(TAG, e);
				showNetworkErrorMessage();
			}
		}
	}
	private void refreshShopList(final List<Shop> iShops, final String iSubTitle) {
		// The subtitle is always null here and is set before the shops.
		setShopsSubTitle(iSubTitle);
		refreshShopsData(iShops);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		shopsSubTitleView.setVisibility(View.GONE);
		super.onResume();
	}
	
	
}
