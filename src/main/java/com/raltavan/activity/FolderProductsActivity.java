/*
 * Lists the products of one folder on top of AbstractProductsActivity. initWidget takes the folder
 * id from the FOLDER or PUSH extra and posts a read log with the device position on a background
 * thread. loadData then starts FolderProductsGET, which fetches the products and hands the base
 * class either the list or a no-data, network or error message. loadData reads app and folderId,
 * so it depends on initWidget having run first.
 */
package com.raltavan.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.Folder;
import com.raltavan.api.request.GetFolderProductRequest;
import com.raltavan.api.request.SaveFolderReadLogRequest;
import com.raltavan.api.response.GetFeatureProductResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;

import java.util.List;

public class FolderProductsActivity extends AbstractProductsActivity {

    private AlertDialog.Builder attributeInputDialog;

    /**
     * Set from FOLDER and then overwritten by PUSH when both are present. It stays null when
     * neither is present, and the read log is then skipped.
     */
    private String folderId;

    private String gaName;

    private App app;
    private String folderTitleJP = "";
    private PushMessage pushParam;

    private static String TAG = "com.raltavan.activity.FolderProductsActivity";

    @Override
    protected void initWidget() {
        super.initWidget();

        // Kept for the token that loadData passes to each request.
        app = (App) aty.getApplication();

        Intent intent = getIntent();
        if (intent.hasExtra("FOLDER")) {
            // the folder as PremiumJumpLoginUtils hands it to every folder screen
            folderId = ((Folder) intent.getSerializableExtra("FOLDER")).getFolderId() + "";
        }

        // プッシュから遷移
        if(intent.hasExtra("PUSH")) {
            App.clearAppIconUnReadCount();
            pushParam = (PushMessage) intent.getSerializableExtra("PUSH");
            // A push id replaces any id taken from the FOLDER extra, so FOLDER 7 with PUSH 5 gives
            // "5".
            folderId = pushParam.getId() + "";
        }

        //フォルダ名（日本語）を取得
        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP")) {
            folderTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP");
        }

        if (!TextUtils.isEmpty(folderId)) {
            new Thread(()->{
                // 位置情報の取得
                RaltaVanLocationModel locationModel = RaltaVanLocationUtil.get(FolderProductsActivity.this);
                // No read log is sent without a location model. The position is added as
                // "latitude,longitude" only when both location permissions are granted.
                if (locationModel != null ) {
                    SaveFolderReadLogRequest saveFolderReadLogRequest = new SaveFolderReadLogRequest();
                    saveFolderReadLogRequest.setFolderId(folderId);
                    if (ActivityCompat.checkSelfPermission(FolderProductsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FolderProductsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        saveFolderReadLogRequest.setLocation(locationModel.getLatitude() + "," + locationModel.getLongitude());
                    }

                    try {
                        // The response is not inspected; only an HttpApiException is printed.
                        DefaultHttpApiClient.getDefaulRestApiClient().execute(saveFolderReadLogRequest);
                    } catch (HttpApiException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void loadData() {

        // Each call starts a new thread with the current id and token, so every reload issues its
        // own request.
        new FolderProductsGET(folderId, app.getToken()).start();
    }

    /**
     * Called from the fetch thread with the response title, which is null when the response has no
     * feature info.
     */
    private void refreshProductList(List<Product> products, String title) {

        setProductsSubTitle(title);
        refreshProductsData(products);
    }

    @Override
    protected boolean isShareButtonShow() {

        return false;
    }

    @Override
    protected void shareButtonClicked() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Copies the folder id and token at construction, so a later change to the activity's folderId
     * does not affect a running request.
     */
    private class FolderProductsGET extends Thread {

        private String folderId;
        private String token;

        public FolderProductsGET(String folderId, String token) {
            this.folderId = folderId;
            this.token = token;
        }

        @Override
        public void run() {
            GetFolderProductRequest request = new GetFolderProductRequest();
            request.setToken(token);
            request.setFolderId(folderId);

            try {
                GetFeatureProductResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                // Code 0 with any message other than NoResult shows the list, and NoResult shows
                // the no-data view. A null response or a non-zero code shows the network error,
                // and any exception shows its own message.
                if (response != null && response.getCode() == 0) {
                    List<Product> products = response.getProducts();
                    FeatureInfo info = response.getFeatureInfo();
                    String title = null;
                    if (info != null) {
                        title = info.getFeatureTitle();
                    }
                    if (!"NoResult".equals(response.getMsg())) {
                        refreshProductList(products, title);
                    }else {
                        showNoDataMessage();
                    }
                }else {
                    showNetworkErrorMessage();
                }
            } catch (Exception e) {
                showErrorMessage(e.getMessage());
            }
        }
    }
}
