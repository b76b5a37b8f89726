/*
 * Lists the products tied to one ad, using AbstractProductsActivity for the screen and fetching
 * the data on a worker thread. onCreate sends one tracking call per GAModel in the intent, and
 * initWidget reads the ad id from the intent. loadData hides the subtitle and starts ADProductsGET
 * with that id and the app token. On success the thread passes the products and feature title to
 * refreshProductList, and on failure it passes an error message to showErrorMessage.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.Product;
import com.raltavan.api.request.GetAdProductRequest;
import com.raltavan.api.response.GetFeatureProductResponse;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * 広告商品一覧アクティビティ
 *
 */
public class AdvertisementProductsActivity extends AbstractProductsActivity{

    /** クラス名 */
    private static String TAG = AdvertisementProductsActivity.class.getName();

    /**
     * Ad id from the INTENT_EXTRA_NAME_ADID extra; when the extra is absent it stays null and is
     * sent as null.
     */
    private String ADId;

    private App app;
    private String gaName;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GAトラッキング
        List<GAModel> gaModels = getIntent().getParcelableArrayListExtra(
                GAModel.class.getSimpleName());
        if (gaModels != null && !gaModels.isEmpty()) {
            for (final GAModel gaModel : gaModels) {
                // Each model gets its own thread; the tracked path is the screen name followed by
                // each param after a slash, so screen "Top" with params "a" and "b" gives
                // "Top/a/b".
                new Thread(() -> {
                        StringBuilder sb = new StringBuilder(gaModel.getScreenName());
                        List<String> params = gaModel.getParams();
                        if (params != null && !params.isEmpty()) {
                            for (String param : params) {
                                sb.append("/").append(param);
                            }
                        }
                        tracker(sb.toString());
                }).start();
            }
        }
    }
    
    @Override
    protected void initWidget() {
        super.initWidget();

        app = (App) aty.getApplication();
        final Intent intent = getIntent();

        // 広告ID
        if (intent.hasExtra("INTENT_EXTRA_NAME_ADID")) {
            ADId = intent.getStringExtra("INTENT_EXTRA_NAME_ADID");
        }
    }

    @Override
    public void loadData() {
        
        // The subtitle view is hidden before the request is sent; refreshProductList later passes
        // the feature title to setProductsSubTitle.
        productsSubTitleView.setVisibility(View.GONE);

        new ADProductsGET(ADId, app.getToken()).start();
    }
    
    /**
     * 商品リストを設定
     * 取得商品リスト
     */
    private void refreshProductList(final List<Product> productList, final String subTitle) {

    	setProductsSubTitle(subTitle);
    	refreshProductsData(productList);
    }

    /**
     * 広告商品<br>
     */
    class ADProductsGET extends Thread {

        private String ADId;
        private String token;

        public ADProductsGET(String ADId, String token) {
            this.ADId = ADId;
            this.token = token;
        }

        @Override
        public void run() {
            GetAdProductRequest request = new GetAdProductRequest();
            request.setToken(token);
            request.setAdId(ADId);
            GetFeatureProductResponse resp;
            try {
                resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // Any non-zero code is a failure: code -1 with "NoResult" throws with the message
                // "NoResult", and every other case throws a SocketException with no message, so
                // showErrorMessage receives either "NoResult" or null.
                if (resp == null || (resp.getCode().intValue() != 0)) {
            		if (resp != null && resp.getCode().intValue() == -1 && "NoResult".equals(resp.getMsg())) {
            			throw new Exception("NoResult");
            		}
            		throw new SocketException();
                }

                List<Product> productList = resp.getProducts();
                FeatureInfo featureInfo = resp.getFeatureInfo();
                // A missing FeatureInfo gives a null subtitle.
                String subTitle = (featureInfo == null ) ? null : featureInfo.getFeatureTitle();

      			// 商品リストを設定
    			refreshProductList(productList, subTitle);
            } catch (Exception e) {
                // Failures thrown while refreshing the list land here too, since
                // refreshProductList runs inside the try.
                Logger.w(TAG, e);
                // エラーを表示
                AdvertisementProductsActivity.this.showErrorMessage(e.getMessage());
            }
        }
    }

	/**
	 * 共有ボタン<br>
	 */
	@Override
	protected void shareButtonClicked() {

	}

	/**
	 * 共有ボタンを表示する場合は、trueを返す<br>
	 */
	@Override
	protected boolean isShareButtonShow() {
		return true;
	}
}
