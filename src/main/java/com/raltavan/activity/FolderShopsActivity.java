/*
 * Lists the shops of one folder on top of AbstractShopsActivity. initWidget resolves the folder id
 * and Japanese title from the FOLDER, PUSH and title extras, then posts a read log with the device
 * position on a background thread. loadData starts FolderShopsGET, which fetches the shops and
 * hands the base class the list and subtitle, or a no-data, network or error message. loadData
 * reads app and folderId, so it depends on initWidget having run first.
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
import com.raltavan.api.model.Folder;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.Shop;
import com.raltavan.api.request.GetFolderShopRequest;
import com.raltavan.api.request.SaveFolderReadLogRequest;
import com.raltavan.api.response.GetFeatureShopResponse;
import com.raltavan.app.App;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;

import java.util.List;

public class FolderShopsActivity extends AbstractShopsActivity {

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

    private static String TAG = "com.raltavan.activity.FolderShopsActivity";

    @Override
    protected void initWidget() {
        super.initWidget();

        // Kept for the token that loadData passes to each request.
        app = (App) aty.getApplication();

        Intent intent = getIntent();
        if (intent.hasExtra("FOLDER")) {
            Folder folder = (Folder) intent.getSerializableExtra("FOLDER");
            // A null folder leaves both fields as they were; otherwise the folder's title becomes
            // the default for folderTitleJP.
            if (folder != null) {
                folderId = folder.getFolderId() + "";
                folderTitleJP = folder.getFolderTitle();
            }
        }

        // プッシュから遷移
        if(intent.hasExtra("PUSH")) {
            App.clearAppIconUnReadCount();
            pushParam = (PushMessage) intent.getSerializableExtra("PUSH");
            // A push id replaces any id taken from the FOLDER extra.
            folderId = pushParam.getId() + "";
        }

        //フォルダ名（日本語）を取得
        if (getIntent().hasExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP")) {
            // An explicit title extra overrides the title taken from the folder.
            folderTitleJP = getIntent().getStringExtra("INTENT_EXTRA_NAME_FOLDER_TITLE_JP");
        }

        if (!TextUtils.isEmpty(folderId)) {
            new Thread(()->{
                // 位置情報の取得
                RaltaVanLocationModel locationModel = RaltaVanLocationUtil.get(FolderShopsActivity.this);
                // No read log is sent without a location model. The position is added as
                // "latitude,longitude" only when both fine and coarse location are granted.
                if (locationModel != null ) {
                    SaveFolderReadLogRequest saveFolderReadLogRequest = new SaveFolderReadLogRequest();
                    saveFolderReadLogRequest.setFolderId(folderId);
                    if (ActivityCompat.checkSelfPermission(FolderShopsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(FolderShopsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
        new FolderShopsGET(folderId, app.getToken()).start();
    }

    /**
     * Called from the fetch thread. The title is null when the response has no feature info.
     */
    private void refreshShopList(List<Shop> shops, String title) {

        setShopsSubTitle(title);
        refreshShopsData(shops);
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
     * Copies the folder id and token at construction, so a running request ignores later changes
     * to the activity's folderId.
     */
    private class FolderShopsGET extends Thread {

        private String folderId;
        private String token;

        public FolderShopsGET(String folderId, String token) {
            this.folderId = folderId;
            this.token = token;
        }

        @Override
        public void run() {
            GetFolderShopRequest request = new GetFolderShopRequest();
            request.setToken(token);
            request.setFolderId(folderId);

            try {
                GetFeatureShopResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response != null && response.getCode() == 0) {
                    // Shops and feature info are read only when the message is not NoResult. A
                    // NoResult message shows the no-data view, a null response or non-zero code
                    // shows the network error, and any exception shows its own message.
                    if (!"NoResult".equals(response.getMsg())) {
                        List<Shop> shops = response.getShops();
                        FeatureInfo info = response.getFeatureInfo();
                        String title = null;
                        if (info != null) {
                            title = info.getFeatureTitle();
                        }
                        refreshShopList(shops, title);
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
