/*
 * Lists the shops tied to one ad on top of AbstractShopsActivity, following the same flow as the
 * products screen. initWidget reads the ad id from the intent, and loadData hides the subtitle and
 * starts ADShopsGET with that id and the app token. The thread either hands the shops and feature
 * title to refreshShopList or passes an error message to showErrorMessage.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetAdShopRequest;
import com.raltavan.api.response.GetFeatureShopResponse;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;

import java.net.SocketException;
import java.util.List;

/**
 * 広告店舗一覧アクティビティ
 *
 */
public class AdvertisementShopsActivity extends AbstractShopsActivity{

    /** クラス名 */
    private static String TAG = AdvertisementShopsActivity.class.getName();

    /**
     * Ad id from the INTENT_EXTRA_NAME_ADID extra; when the extra is absent it stays null and is
     * sent as null.
     */
    private String ADId;

    private App app;
    private String gaName;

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
        
        shopsSubTitleView.setVisibility(View.GONE);

        new ADShopsGET(ADId, app.getToken()).start();
    }
    
    /**
     * 店舗リストを設定
     * 取得店舗リスト
     */
    private void refreshShopList(final List<Shop> shopList, final String subTitle) {

        setShopsSubTitle(subTitle);
        refreshShopsData(shopList);
    }

    /**
     * 広告店舗<br>
     */
    class ADShopsGET extends Thread {

        private String ADId;
        private String token;

        public ADShopsGET(String ADId, String token) {
            this.ADId = ADId;
            this.token = token;
        }

        @Override
        public void run() {
            GetAdShopRequest request = new GetAdShopRequest();
            request.setToken(token);
            request.setAdId(ADId);
            GetFeatureShopResponse resp;
            try {
                resp = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // Code -1 with "NoResult" throws with the message "NoResult", and every other
                // failure throws a SocketException with no message, so the error text shown is
                // "NoResult" or null.
                if (resp == null || (resp.getCode().intValue() != 0)) {
            		if (resp != null && resp.getCode().intValue() == -1 && "NoResult".equals(resp.getMsg())) {
            			throw new Exception("NoResult");
            		}
            		throw new SocketException();
                }

                List<Shop> productList = resp.getShops();
                FeatureInfo featureInfo = resp.getFeatureInfo();
                // A missing FeatureInfo gives a null subtitle.
                String subTitle = (featureInfo == null ) ? null : featureInfo.getFeatureTitle();

      			// 店舗リストを設定
    			refreshShopList(productList, subTitle);
            } catch (Exception e) {
                // Failures from refreshShopList are caught here as well, because it runs inside
                // the try.
                Logger.w(TAG, e);
                // エラーを表示
                AdvertisementShopsActivity.this.showErrorMessage(e.getMessage());
            }
        }
    }

    /**
     * 共有ボタンを表示する場合は、trueを返す<br>
     */
    @Override
    protected boolean isShareButtonShow() {
        return true;
    }

    /**
     * 共有ボタン<br>
     */
    @Override
    protected void shareButtonClicked() {

    }
}
