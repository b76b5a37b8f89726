/*
 * Lists the products of one feature article on top of AbstractProductsActivity, which owns the
 * list views and calls loadData. initWidget reads the article id and Japanese title from the
 * intent. loadData starts ArticleProductsGET, which requests the products with the current token
 * and hands the result, or an error message, back to the base class. The share button is hidden,
 * and the subtitle view is hidden on every resume.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.GetFeatureProductListRequest;
import com.raltavan.api.response.GetFeatureProductListResponse;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.List;

/**
 * 特集にまつわる商品を一覧する画面
 * 
 */
public class ArticleProductsActivity extends AbstractProductsActivity {

	/** 調査やデバッグに用いる場合用のTAG */
	private static String TAG = ArticleProductsActivity.class.getName();

	/** 遷移先の画面からもらう、特集のID */
	private String articleId;
	
	private App app;
	
	/** 日本語の特集タイトル */
	private String articleTitleJP = "";
	
	
	
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		app = ((App) aty.getApplication());
		
		// Intentで遷移先画面からもらうデータ
		Intent intent = this.getIntent();
		if (intent.hasExtra("INTENT_EXTRA_NAME_ARTICLEID")) {
			// Left null if the extra is missing; the request is still sent with it.
			articleId = intent.getStringExtra("INTENT_EXTRA_NAME_ARTICLEID");
		}
		if (getIntent().hasExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP")) {
			articleTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_ARTICLE_TITLE_JP");
		}
	}

	@Override
	public void loadData() {
		// The token is read now and copied into the thread, so the request uses its value at start
		// time.
		new ArticleProductsGET(this.articleId, app.getToken()).start();
	}
	
	@Override
	protected boolean isShareButtonShow() {
		return false;
	}
	
	@Override
	protected void shareButtonClicked() {
		
	}

	private void refreshProductList(final List<Product> iProducts, final String iSubTitle) {
		setProductsSubTitle(iSubTitle);
		// The subtitle is set before the products, and here it is always null.
		refreshProductsData(iProducts);
	}

	class ArticleProductsGET extends Thread {
		private String articleId;
		private String token;
		public ArticleProductsGET(String iArticleId, String iToken) {
			articleId = iArticleId;
			token = iToken;
			
		}

		@Override
		public void run() {
			// Request
			GetFeatureProductListRequest request = new GetFeatureProductListRequest();
			request.setToken(token);
			request.setArticleId(articleId);
			
			// Response
			GetFeatureProductListResponse response;

			try {
				response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
				if (response != null && response.getCode() == 0) {
					List<Product> products = response.getProducts();
					refreshProductList(products, null);
				} else if (response != null && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
					throw new Exception("NoResult");
				} else {
					// レスポンス異常が発生した場合の処理
					throw new SocketException();
				}
			} catch (Exception e) {
				Logger.w(TAG, e);
				showErrorMessage(e.getMessage());
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onResume() {
		// The subtitle view is hidden before super.onResume runs.
		productsSubTitleView.setVisibility(View.GONE);
		super.onResume();
	}

}
