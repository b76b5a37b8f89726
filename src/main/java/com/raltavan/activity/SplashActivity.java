/*
 * Runs the launch screen. After a two-second delay it either shows a one-time permission
 * explanation in a WebView dialog or goes straight to the runtime permission request. Once the
 * storage permissions are settled it calls initConfig, which initializes the application, looks
 * for a network location fix and upgrades the local SQLite schema one version at a time. A push
 * payload in the "msg" extra opens MainActivity at once, and a deep link in the launch data is
 * reduced to a type and target IDs kept in shared preferences. The activity leaves only after both
 * locationFinish and redirectFinish are set; jumpNext then starts the target chosen in redirectTo,
 * if there is one, and finishes.
 */
package com.raltavan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.android.pushservice.PushManager;
import com.zenvora.android.framework.convenient.screen.ScreenUtils;
import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.request.UpdateLocationRequest;
import com.raltavan.api.response.UpdateLocationResponse;
import com.raltavan.apithread.SendMyPositionAsyncTask;
import com.raltavan.app.App;
import com.raltavan.data.CouponsInfoEntity;
import com.raltavan.data.FavoriteEntity;
import com.raltavan.data.FavoriteProductEntity;
import com.raltavan.data.FavoriteShopEntity;
import com.raltavan.data.RaltavanDeepLinkData;
import com.raltavan.data.ShopProductEntity;
import com.raltavan.logic.CouponsLogic;
import com.raltavan.logic.FavoriteLogic;
import com.raltavan.utils.BaiduPushUtils;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.RaltavanDeepLinkUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.mob.MobSDK;

import db.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.activity.BaseSplash;

public class SplashActivity extends BaseSplash {

    /**
     * Asset page loaded when the dialog opens and again when the back button returns to page 0.
     */
    private final String PERMISSION_INSTRUCTIONS_FILE_PATH = "file:///android_asset/permission_instructions.html";

    /**
     * Created in showPermissionInstructions, so it is null until the dialog exists; onPageFinished
     * shows it only when pageCode is above 0.
     */
    private Button backButton;
    private TextView permissionInstructionsTitleView;

    private Dialog permissionInstructionsDialog;
    /**
     * Title reported by the page together with pageCode; it is replaced by the resource title
     * whenever page 0 finishes loading.
     */
    private String permissionInstructionsTitleName;
    /**
     * Page index set by the page's script through switchPage; 0 is the first page.
     */
    private int pageCode;

    /**
     * Two gates for jumpNext: locationFinish is set after a fix, the timeout or an early exit in
     * startLocation, and redirectFinish is set by redirectTo. The activity leaves only after both
     * are true, in whichever order they arrive.
     */
    private boolean locationFinish, redirectFinish;
    /**
     * Built by redirectTo; it has no component when redirectTo falls through to the stored deep
     * link, and then jumpNext finishes without starting anything.
     */
    private Intent jumpIntent;
    /**
     * Set on the first real jump, so a second call to jumpNext, such as a location fix and the
     * timeout both calling locationFinish, cannot start the target twice.
     */
    private boolean jumping;

    /**
     * Five-second fallback for the network fix; the listener cancels it when a location arrives
     * first.
     */
    private Timer networkLocationTimer;

    /**
     * Created with the activity on the main thread, so the delayed start in onCreate runs on the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Permissions checked by requestAppPermission, kept in insertion order so the requests go out
     * in this order. Each value is a grant code: -1 (PERMISSION_DENIED) forces a live check, 0
     * (PERMISSION_GRANTED) is taken as granted without asking, and onRequestPermissionsResult
     * overwrites entries with the user's answers.
     */
    private Map<String, Integer> permissionMap = new LinkedHashMap<String, Integer>() {{
        put(Manifest.permission.READ_EXTERNAL_STORAGE, -1);
        put(Manifest.permission.WRITE_EXTERNAL_STORAGE, -1);
        put(Manifest.permission.ACCESS_FINE_LOCATION, -1);
        put(Manifest.permission.ACCESS_COARSE_LOCATION, -1);
        put(Manifest.permission.READ_PHONE_STATE, -1);
    }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A notification payload arrives as JSON in the "msg" extra; it is parsed into a
        // PushMessage and passed to MainActivity in the "PUSH" extra. The splash flow below
        // continues either way, so the permission and redirect steps still run.
        Intent IntentFCM=getIntent();
        String message;
        PushMessage msgPush = null;
        if(IntentFCM!=null && IntentFCM.hasExtra("msg")) {
            message = IntentFCM.getStringExtra("msg");
            Log.d("FCMDemo","message"+message);
            if (message != null) {
                Gson gson = new Gson();
                msgPush = gson.fromJson(message, PushMessage.class);
            }
            // Started even when the extra's value is null, in which case the "PUSH" extra is null.
            Intent tempintent = new Intent(SplashActivity.this, MainActivity.class);
            tempintent.putExtra("PUSH",msgPush);
            tempintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tempintent.putExtra("INTENT_EXTRA_KEY_FROM", true);
            startActivity(tempintent);
        } else {
            Log.d("FCMDemo","not have data");
        }
        // The permission flow starts 2000 ms later; the launch event below is sent right away, not
        // after the delay.
        handler.postDelayed(()-> {

            /* 確認使用者是否同意權限頁面說明 */
            SharedPreferences permissionInstructionsSharedPreferences = getSharedPreferences("sharedpreferences_file_key_name_permission_instructions_agree", Context.MODE_PRIVATE);

            // The agreement flag is written as true before the dialog appears, so the explanation
            // shows only on the first launch that reaches this point, even if the user leaves
            // without pressing next.
            boolean agree = permissionInstructionsSharedPreferences.getBoolean("sharedpreferences_key_name_permission_instructions_agree", false);
            if (!agree) {

                /* 第一次使用或沒有同意 */
                SharedPreferences.Editor editor = permissionInstructionsSharedPreferences.edit();
                editor.putBoolean("sharedpreferences_key_name_permission_instructions_agree", true);
                editor.apply();

                /* 顯示權限頁面說明 */
                showPermissionInstructions();

            } else {

                /* 之前已經同意過 */

                permissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION, 0);
                // Both location permissions are marked granted (0), so requestAppPermission skips
                // them on later launches. startLocation still checks the real grant and ends
                // without a fix if neither is held.
                permissionMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, 0);

                requestAppPermission();
            }
        }, 2000);

        //launch event
        App.getInstance().sendLaunchEvent();
    }
    /**
     * Requests one fix from the network provider only and always reports through locationFinish.
     * Missing location permission, a missing LocationManager, or a disabled provider with no
     * mobile or Wi-Fi data each end at once with null.
     */
    @SuppressWarnings("ConstantConditions")
    @SuppressLint({"MissingPermission", "CommitPrefEdits"})
    private void startLocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationFinish(null);
            return;
        }
        LocationManager lmManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (lmManager == null) {
            locationFinish(null);
            return;
        }

        // Both the network provider and a data connection are required; GPS is never tried.
        boolean isNetworkLocationAvailable = (lmManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && (NetworkUtils.isMobileDataEnable(this) || NetworkUtils.isWifiDataEnable(this)));
        if (!isNetworkLocationAvailable) {
            locationFinish(null);
            return;
        }

        LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                // Null updates are ignored, which leaves the listener and the timer running.
                if (location == null) {
                    return;
                }

                // Cancels the timeout and stops updates so that only this fix is saved and
                // reported.
                if (networkLocationTimer != null) {
                    networkLocationTimer.cancel();
                }

                lmManager.removeUpdates(this);
                saveLocationInfo(location);
                locationFinish(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        // Asks for updates every 1000 ms or 2 m of movement; only the first non-null update is
        // used.
        lmManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, (float) 2, locationListener);

        // Runs on the Timer's own thread, so the cleanup and locationFinish(null) are posted to
        // the UI thread, where the listener callbacks and jumpNext also run.
        TimerTask networkLocationTask = new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(()-> {
                    lmManager.removeUpdates(locationListener);
                    locationFinish(null);
                });
            }
        };

        // A daemon timer does not keep the process alive; the task runs once after 5000 ms.
        networkLocationTimer = new Timer(true);
        networkLocationTimer.schedule(networkLocationTask, 5000);
    }

    /**
     * Marks the location gate done and jumps without waiting for the upload. The server call runs
     * on its own thread, and any failure there is only printed.
     */
    private void locationFinish(Location location) {
        locationFinish = true;
        new Thread(()-> {
            try {
                sendLocation2Server(location);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        jumpNext();
    }

    private void sendLocation2Server(Location location) throws Exception {

        if (location == null) {
            return;
        }
        UpdateLocationRequest updateLocationRequest = new UpdateLocationRequest();
        // Sent as "latitude,longitude"; for example, 25.03 and 121.56 give "25.03,121.56".
        updateLocationRequest.setLocation(location.getLatitude() + "," + location.getLongitude());
        App sourceApp = App.getInstance();
        // The token is null when App has no instance.
        updateLocationRequest.setToken(sourceApp!=null?sourceApp.getToken():null);
        updateLocationRequest.setAction("1");
        UpdateLocationResponse uRespond = DefaultHttpApiClient.getDefaulRestApiClient().execute(updateLocationRequest);

        // Counts as failed when there is no response, or when the code is -1 with a message other
        // than "NoResult"; a -1 with "NoResult" counts as success. The thrown exception only ends
        // the upload thread, through the catch in locationFinish.
        if(uRespond == null || (uRespond.getCode().intValue() == -1 && !"NoResult".equals(uRespond.getMsg()))) {
            Log.e(SendMyPositionAsyncTask.class.getSimpleName(), "發送APP啟動UpdateLocationRequest位置信息失敗");
            throw new Exception();
        } else {
            Log.d(SendMyPositionAsyncTask.class.getSimpleName(), "發送APP啟動UpdateLocationRequest位置信息成功");
        }

    }

    @SuppressLint("CommitPrefEdits")
    private void saveLocationInfo(Location location) {

        // Stores the fix as text under "Latitude" and "Longitude"; commit writes synchronously on
        // the UI thread before locationFinish runs.
        SharedPreferences locationSharedPreferences = getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = locationSharedPreferences.edit();
        editor.putString("Latitude", String.valueOf(location.getLatitude()));
        editor.putString("Longitude", String.valueOf(location.getLongitude()));
        editor.commit();
    }

    @SuppressLint({"InflateParams", "SetJavaScriptEnabled"})
    private void showPermissionInstructions() {

        // Page 0 is the first page; the JavaScript bridge changes this as the user moves through
        // the HTML.
        pageCode = 0;

        permissionInstructionsDialog = new Dialog(SplashActivity.this, R.style.PermissionInstructionsDialogTheme);

        View dialogContentView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.layout_permission_instructions, null);

        WebView permissioninstructionsWebView = (WebView) dialogContentView.findViewById(R.id.permissionInstructionsWebView);
        permissioninstructionsWebView.getSettings().setJavaScriptEnabled(true);
        permissioninstructionsWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposed to the page's script under the name permissionInstructionsInterface, which is
        // why JavaScript is enabled above.
        permissioninstructionsWebView.addJavascriptInterface(new PermissionInstructionsInterface(), "permissionInstructionsInterface");
        permissioninstructionsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Every link is loaded inside this WebView rather than handed to another app.
                webView.loadUrl(s);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Applies what switchPage stored: page 0 restores the resource title, and later
                // pages show the title sent by the page and reveal the back button. The button and
                // the title view are looked up after loadUrl, hence the null checks.
                runOnUiThread(()-> {
                    if (pageCode == 0) {
                        permissionInstructionsTitleName = getResources().getString(R.string.permission_instructions_title);
                    }
                    if (backButton != null) {
                        backButton.setVisibility(pageCode > 0 ? View.VISIBLE : View.GONE);
                    }
                    if (permissionInstructionsTitleView != null) {
                        permissionInstructionsTitleView.setText(permissionInstructionsTitleName);
                    }
                });
            }
        });
        permissioninstructionsWebView.loadUrl(PERMISSION_INSTRUCTIONS_FILE_PATH);

        // Runs after layout, so the layout params exist. Sets the content to three quarters of the
        // screen height with the division done first; for example, 1920 gives 1920 / 4 * 3 = 1440,
        // and 1921 also gives 1440.
        dialogContentView.post(()-> {
            ViewGroup.LayoutParams layoutParams = dialogContentView.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenDisplay(SplashActivity.this).getHeight() / 4 * 3;
            dialogContentView.setLayoutParams(layoutParams);
        });

        backButton = (Button) dialogContentView.findViewById(R.id.backButton);
        // Returns to page 0 by reloading the asset; onPageFinished then hides the button and
        // resets the title.
        backButton.setOnClickListener((view)-> {
            pageCode = 0;
            permissioninstructionsWebView.loadUrl(PERMISSION_INSTRUCTIONS_FILE_PATH);
        });

        permissionInstructionsTitleView = (TextView) dialogContentView.findViewById(R.id.titleView);

        Button nextButton = (Button) dialogContentView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener((view) -> {
            // Permissions are requested before the dialog closes. The dialog cannot be cancelled,
            // so this button is the only way forward.
            requestAppPermission();
            if (permissionInstructionsDialog != null && permissionInstructionsDialog.isShowing()) {
                permissionInstructionsDialog.dismiss();
            }
        });

        permissionInstructionsDialog.setContentView(dialogContentView);
        permissionInstructionsDialog.setCancelable(false);
        permissionInstructionsDialog.show();
    }

    /**
     * Collects each permission in permissionMap that is neither recorded as granted nor granted by
     * the system, and requests them all in one call with request code 0. With nothing to ask, or
     * below Android 6.0, initConfig runs directly; otherwise it waits for
     * onRequestPermissionsResult.
     */
    private void requestAppPermission() {

        List<String> permissionRequestList = new ArrayList<>();

        /* Android 版本為 6.0 以上，逐一確認權限狀態，請求未同意的權限 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionMap != null) {

            Iterator iterator = permissionMap.entrySet().iterator();
            while (iterator.hasNext()) {

                Map.Entry entry = (Map.Entry) iterator.next();
                String permissionName = (String) entry.getKey();
                int grantCode = (int) entry.getValue();
                // An entry already holding 0 is trusted without asking the system; the others are
                // rechecked and the map is updated. On a later launch, for example, the location
                // entries hold 0 and are skipped.
                grantCode = grantCode == PackageManager.PERMISSION_GRANTED ? PackageManager.PERMISSION_GRANTED : ContextCompat.checkSelfPermission(SplashActivity.this, permissionName);
                entry.setValue(grantCode);

                if (grantCode != PackageManager.PERMISSION_GRANTED) {
                    permissionRequestList.add(permissionName);
                }
            }
        }

        // Below Android 6.0 the list stays empty because the loop above is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionRequestList.size() > 0) {

            String[] permissionList = new String[permissionRequestList.size()];
            for (int i = 0; i < permissionList.length; i++) {
                permissionList[i] = permissionRequestList.get(i);
            }
            requestPermissions(permissionList, 0);

        } else {

            initConfig();
        }
    }

    /**
     * Writes each returned grant code into permissionMap, then looks only at the two storage
     * permissions, so denied location or phone-state permissions still let initConfig run. A
     * denied storage permission shows a dialog that cannot be cancelled. If the request was
     * interrupted and both arrays are empty, neither path runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (permissions.length > 0 && grantResults.length > 0) {

            boolean canInitConfig = true;
            for (int i = 0, j = grantResults.length; i < j; i++) {

                String permission = permissions[i];
                int grantResult = grantResults[i];
                permissionMap.put(permission, grantResult);
            }

            if (permissionMap != null && permissionMap.size() > 0) {

                Iterator iterator = permissionMap.entrySet().iterator();
                while (iterator.hasNext()) {

                    Map.Entry entry = (Map.Entry) iterator.next();
                    String permissionName = (String) entry.getKey();
                    int grantCode = (int) entry.getValue();

                    // Stops at the first denied storage permission, so only one dialog is shown.
                    if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName)) {

                        if (grantCode == PackageManager.PERMISSION_GRANTED) {
                            continue;
                        }

                        // With canInitConfig false, the app stays on the splash until the user
                        // acts on the dialog.
                        canInitConfig = false;

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                        alertDialogBuilder.setMessage(getResources().getString(R.string.permission_external_storage_message));
                        alertDialogBuilder.setNegativeButton("去开启", (dialogInterface, i)-> {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            // Ends the process right after opening this app's settings page, so
                            // the splash flow does not continue in this run.
                            System.exit(0);
                        });
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.create().show();

                        break;
                    }
                }
            }

            if (canInitConfig) {
                initConfig();
            }
        }
    }

    /**
     * Runs the application's own init, then the location request, then the database upgrade and
     * push start, all on the UI thread. The location result arrives later through locationFinish.
     */
    private void initConfig() {
        App sourceApp = App.getInstance();
        sourceApp.applicationInit();
        startLocation();
        initDatabase();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        backImgView.setBackgroundResource(R.drawable.loading);

        MobSDK.init(this);
        // The deeplink type and event filters are reset on every launch, so a link from an earlier
        // launch never carries over.
        SharedPreferencesUtil.saveToFile(this, "deeplink_type", "");
        SharedPreferencesUtil.setDataList(this, EventParamModel.class.getSimpleName(), null, EventParamModel.class.getSimpleName());
        Intent intent = getIntent();
        // Only two kinds of link are kept. A link with the app's own scheme is used as it is. An
        // http or https link whose host matches deeplink_appsflyer_host is replaced by the URI in
        // its af_dp query parameter. Anything else becomes null.
        if(intent != null && intent.getData() != null) {
            Uri deepLinkUri = intent.getData();

            String scheme = deepLinkUri.getScheme();
            if(!getString(R.string.deeplink_url_scheme).equals(scheme)) {
                if("http".equals(scheme) || "https".equals(scheme)) {
                    String host = deepLinkUri.getHost();
                    if(getString(R.string.deeplink_appsflyer_host).equals(host)) {
                        String compoundId = deepLinkUri.getQueryParameter("af_dp");
                        deepLinkUri = null;
                        if(compoundId != null) {
                            deepLinkUri = Uri.parse(compoundId);
                        }
                    } else {
                        deepLinkUri = null;
                    }
                } else {
                    deepLinkUri = null;
                }
            }
            RaltavanDeepLinkData deepLinkData = RaltavanDeepLinkUtils.getLinkInfo(deepLinkUri);
            // A parsed link stores its type, two target IDs and, when present, one event-parameter
            // model; otherwise the type is stored as "0". With no launch data at all, the type
            // stays empty from the reset above.
            if(deepLinkData != null) {
                SharedPreferencesUtil.saveToFile(this, "deeplink_type", String.valueOf(deepLinkData.getLinkType()));
                SharedPreferencesUtil.saveToFile(this, "deeplink_target_id", deepLinkData.getLinkTargetID());
                SharedPreferencesUtil.saveToFile(this, "deeplink_target_id_2", deepLinkData.getLinkTargetID2());
                if(deepLinkData.getEventParamModel() != null) {
                    List<EventParamModel> paramModelList = new ArrayList<>();
                    paramModelList.add(deepLinkData.getEventParamModel());
                    SharedPreferencesUtil.setDataList(this, EventParamModel.class.getSimpleName(), paramModelList, EventParamModel.class.getSimpleName());
                }
            } else {
                //暫無deeplink
                SharedPreferencesUtil.saveToFile(this, "deeplink_type", String.valueOf(0));
            }
        }
    }

    /**
     * sqlite3 DB 初始化 升級
     */
    private void initDatabase() {

        // Versions run from 1 to 8. The stored value is the number last written by an upgrade
        // step, so a new schema change needs a higher CURRENT_DB_VERSION, a new case and a method
        // that writes the new number.
        final int DEFAULT_NEW_DB_VERSION = 1;
        final int CURRENT_DB_VERSION = 8;
        int oldDbVersion = DEFAULT_NEW_DB_VERSION;
        String oldDbVersionFromStore = SharedPreferencesUtil.getFromFile(aty, "SP_KEY_DB_VERSION");
        if (!StringUtils.isEmpty(oldDbVersionFromStore) && StringUtils.isNumeric(oldDbVersionFromStore)) {
            oldDbVersion = Integer.parseInt(oldDbVersionFromStore);
        }

        // Without a database the upgrade steps are skipped and the stored version is left
        // unchanged, but push still starts below.
        FinalDb db = CommonUtil.getLocalDb(this);
        if (db != null) {

            // Each step upgrades one version, and the loop starts from the stored version. For
            // example, a stored "4" runs 4→5, 5→6, 6→7 and 7→8. A missing or non-numeric stored
            // value counts as 1, so every step runs. A stored value of 8 or higher runs nothing.
            for (int i = oldDbVersion; i < CURRENT_DB_VERSION; i++) {
                switch (i) {
                    case 1:
                        upgradeDBtoVersionFrom1To2(db);

                        break;
                    case 2:
                        upgradeDBtoVersionFrom2To3(db);

                        break;
                    case 3:
                        upgradeDBtoVersionFrom3To4(db);

                        break;
                    case 4:
                        upgradeDBtoVersionFrom4To5(db);

                        break;
                    case 5:
                        upgradeDBtoVersionFrom5To6(db);

                        break;
                    case 6:
                        upgradeDBtoVersionFrom6To7(db);

                        break;
                    case 7:
                        upgradeDBtoVersionFrom7To8();

                        break;
                }
            }

            // The returned counts are not used; the calls only run a count query for each of these
            // entity classes.
            db.findCount(CouponsInfoEntity.class);
            db.findCount(FavoriteShopEntity.class);
            db.findCount(ShopProductEntity.class);
            // 商品收藏
            db.findCount(FavoriteProductEntity.class);


        } else {
            Log.e(SplashActivity.class.getSimpleName(), "[initData] --> FinalDb db == null!");
        }

        // 百度推送
        String apiKey = BaiduPushUtils.getMetaValue(this, "api_key");
        // Push work starts with the "api_key" value read by BaiduPushUtils, whether or not the
        // database was available.
        PushManager.startWork(getApplicationContext(),
                0, apiKey);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The body is empty and does not call super, so no version check runs from this activity.
     */
    @Override
    protected void checkVersion() {
    }

    /**
     * Adds featureTimestamp to settings only when sqlite_master shows that the table exists. On
     * success it also clears isFirstUse, which makes redirectTo send the user to GuideActivity
     * again. SP_KEY_DB_VERSION becomes "2" whether the table was missing, the ALTER failed or it
     * succeeded.
     */
    private void upgradeDBtoVersionFrom1To2(FinalDb db) {

        String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='settings' ";
        DbModel dbModel = db.findDbModelBySQL(sql);
        int count = Integer
                .parseInt(dbModel.get("c").toString());

        if (count == 1) {
            try {
                db.beginTransaction();
                String sql2 = "ALTER TABLE settings ADD featureTimestamp TEXT";
                db.execSQL(sql2);
                db.setTransactionSuccessful();

                SharedPreferencesUtil.saveToFile(getBaseContext(),
                        "isFirstUse", "");
            } catch (Exception e) {

                Logger.e(e.getMessage());
            } finally {
                db.endTransaction();
            }
        }

        SharedPreferencesUtil.saveToFile(this,
                "SP_KEY_DB_VERSION", "2");
    }

    /**
     * Runs three sections inside one transaction, each with its own catch, so a failure in one
     * still lets the others run and the transaction commit. Version "3" is stored only when no
     * exception escapes the sections and setTransactionSuccessful is reached.
     */
    private void upgradeDBtoVersionFrom2To3(FinalDb db) {

        try {

            db.beginTransaction();

            // 調整Table 'settings'
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='settings' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {
                    String sql2 = "ALTER TABLE settings ADD newShopTimestamp TEXT";
                    db.execSQL(sql2);

                    sql2 = "ALTER TABLE settings ADD popularityTimestamp TEXT";
                    db.execSQL(sql2);
                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            // 將舊有的 favorite db-table 內容搬到 shop 的收藏db-table
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='favorite' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {

                    FavoriteLogic favoriteLogic = new FavoriteLogic(this);
                    List<FavoriteEntity> oldFavEntities = favoriteLogic.searchFavoriteList();

                    FavoriteShopEntity entity;
                    int shopID;
                    // Each old favorite becomes a shop favorite with flag "1" and the current time
                    // as its favorite date. The old table is dropped only after every row has been
                    // saved without an exception.
                    for (FavoriteEntity oldEntity : oldFavEntities) {
                        entity = new FavoriteShopEntity();
                        shopID = oldEntity.getShopId();
                        entity.setShopId(shopID);
                        entity.setFavoriteFlg("1");
                        entity.setFavoriteDate(DateUtil.getDateObj().getTime());

                        db.save(entity);
                    }
                    // 刪除table
                    db.dropTable(FavoriteEntity.class);

                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            // myCoupon
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='myCoupon' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {
                    String sql2 = "ALTER TABLE myCoupon ADD download_date INTEGER";
                    db.execSQL(sql2);

                    sql2 = "ALTER TABLE myCoupon ADD download_flg TEXT";
                    db.execSQL(sql2);

                    sql2 = "ALTER TABLE myCoupon ADD last_update_date INTEGER";
                    db.execSQL(sql2);

                    CouponsLogic couponsLogic = new CouponsLogic(this);
                    // Runs after the three new columns are added, inside the same transaction.
                    couponsLogic.saveOldCouponForVersion3(db);

                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            db.setTransactionSuccessful();
            SharedPreferencesUtil.saveToFile(this,
                    "SP_KEY_DB_VERSION", "3");


        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Follows the same pattern as the 2→3 step: a sqlite_master check per table, each section
     * isolated by its own catch, one shared transaction, and version "4" stored on reaching the
     * end.
     */
    private void upgradeDBtoVersionFrom3To4(FinalDb db) {

        try {

            db.beginTransaction();

            // MyHistory
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='MyHistory' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {
                    String sql2 = "ALTER TABLE MyHistory ADD type INTEGER";
                    db.execSQL(sql2);

                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            // settings
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='settings' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {
                    String sql2 = "ALTER TABLE settings ADD noticeTimestamp TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD popularityImage TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD featureImage TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD noticeImage TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD newShopImage TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD marketUrl TEXT";
                    db.execSQL(sql2);
                    sql2 = "ALTER TABLE settings ADD mynaviName TEXT";
                    db.execSQL(sql2);

                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            // FAQInfo
            try {
                String sql = "SELECT COUNT(1) AS c FROM sqlite_master WHERE type ='table' AND name ='FAQInfo' ";
                DbModel dbModel = db.findDbModelBySQL(sql);
                int count = Integer.parseInt(dbModel.get("c").toString());

                if (count == 1) {
                    String sql2 = "DELETE FROM FAQInfo "; //刪除全部資料
                    db.execSQL(sql2);

                }
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

            db.setTransactionSuccessful();
            SharedPreferencesUtil.saveToFile(this,
                    "SP_KEY_DB_VERSION", "4");

        } catch (Exception e) {
            Logger.e(e.getMessage());
        } finally {
            db.endTransaction();
        }

    }

    /**
     * No table check is made here, and all eight ALTER statements share one catch. If one throws,
     * for example because a column already exists, the statements after it are skipped. The
     * transaction is still marked successful and version "5" is stored.
     */
    private void upgradeDBtoVersionFrom4To5(FinalDb db) {

        try {
            db.beginTransaction();
            try {
                String sql = addColum("MyShop", "score_avg", "FLOAT");
                db.execSQL(sql);
                String sql2 = addColum("MyShop", "comment_sum", "INT");
                db.execSQL(sql2);

                String sql3 = addColum("MyShop", "appoint_url", "varchar");
                db.execSQL(sql3);
                String sql4 = addColum("MyShop", "appoint_exper_flg", "varchar");
                db.execSQL(sql4);

                String sql5 = addColum("MyProduct", "score_avg", "FLOAT");
                db.execSQL(sql5);
                String sql6 = addColum("MyProduct", "comment_sum", "INT");
                db.execSQL(sql6);

                String sql7 = addColum("myCoupon", "appoint_exper_flg", "varchar");
                db.execSQL(sql7);
                String sql8 = addColum("myCoupon", "appoint_url", "varchar");
                db.execSQL(sql8);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            try {
                db.setTransactionSuccessful();
                SharedPreferencesUtil.saveToFile(this, "SP_KEY_DB_VERSION", "5");
                Log.d(SplashActivity.class.getSimpleName(), "db update to v5 success!");
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds ecbo_space_id to MyShop and myCoupon, then commits and stores "6" the same way as the
     * 4→5 step.
     */
    private void upgradeDBtoVersionFrom5To6(FinalDb db) {

        try {
            db.beginTransaction();
            try {
                String sql = addColum("MyShop", "ecbo_space_id", "TEXT");
                db.execSQL(sql);
                String sql2 = addColum("myCoupon", "ecbo_space_id", "TEXT");
                db.execSQL(sql2);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            try {
                db.setTransactionSuccessful();
                SharedPreferencesUtil.saveToFile(this, "SP_KEY_DB_VERSION", "6");
                Log.d(SplashActivity.class.getSimpleName(), "db update to v6 success!");
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Adds coupon_caption and coupon_url to myCoupon, then stores "7" the same way.
     */
    private void upgradeDBtoVersionFrom6To7(FinalDb db) {

        try {
            db.beginTransaction();
            try {
                String sql = addColum("myCoupon", "coupon_caption", "TEXT");
                db.execSQL(sql);

                String sql2 = addColum("myCoupon", "coupon_url", "TEXT");
                db.execSQL(sql2);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            try {
                db.setTransactionSuccessful();
                SharedPreferencesUtil.saveToFile(this, "SP_KEY_DB_VERSION", "7");
                Log.d(SplashActivity.class.getSimpleName(), "db update to v7 success!");
            } catch (Exception e) {
                Logger.e(e.getMessage());
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {

        }
    }


    /**
     * Trips are kept by DatabaseUtil in the database MapDataApplication opens: their table gets the
     * column of Trip.change. Without the table (it is made with the column) the failure is logged.
     */
    private void upgradeDBtoVersionFrom7To8() {
        try {
            DatabaseUtil.execSQL(addColum("Trip", "change", "INTEGER"));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        // Stored whether or not the ALTER succeeded, so this step is not repeated on later
        // launches.
        SharedPreferencesUtil.saveToFile(this, "SP_KEY_DB_VERSION", "8");
    }

    /**
     * Builds one ALTER TABLE statement with the names in single quotes and the type left bare. For
     * example, ("MyShop", "score_avg", "FLOAT") gives ALTER TABLE 'MyShop' ADD 'score_avg' FLOAT
     * ;.
     */
    private String addColum(String table, String column, String type) {
        StringBuffer sb = new StringBuffer();
        sb.append("ALTER TABLE '");
        sb.append(table);
        sb.append("' ");
        sb.append("ADD ");
        sb.append("'");
        sb.append(column);
        sb.append("'");
        sb.append(" ");
        sb.append(type);
        sb.append(" ");
        sb.append(";");
        return sb.toString();
    }

    /**
     * Chooses where the splash leads and sets the redirect gate. An empty isFirstUse means
     * GuideActivity. Otherwise MainActivity is chosen when isActivityRunning is false or the
     * current version differs from last_app_version; for example, version 2.1 with 2.0 stored goes
     * to MainActivity. If neither holds, RaltavanDeepLinkUtils handles the stored deep link and
     * jumpIntent keeps no component.
     */
    @Override
    protected void redirectTo() {

        jumpIntent = new Intent();

        if (StringUtils.isEmpty(SharedPreferencesUtil.getFromFile(getBaseContext(), "isFirstUse"))) {

            jumpIntent.setClass(this, GuideActivity.class);

        } else {
            boolean isAppRun = isActivityRunning(this);
            String appVersion = CommonUtil.getVersion(this);
            String latsVersion = SharedPreferencesUtil.getFromFile(this, "last_app_version");
            if (!isAppRun || (appVersion != null && !appVersion.equals(latsVersion))) {
                jumpIntent.setClass(this, MainActivity.class);
            } else {
                RaltavanDeepLinkUtils.deeplinkStored(this);
            }
        }

        redirectFinish = true;
        jumpNext();
    }

    /**
     * APP是否在前景運行中
     */
    private boolean isAppRun(Context context) {
        // Looks only at the most recent task and tests whether this app's package name contains
        // that task's top package name. An empty task list would throw on get(0).
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        ComponentName topActivity = runningTasks.get(0).topActivity;
        String pageName = topActivity.getPackageName();
        return context.getPackageName().contains(pageName);
    }

    /**
     * Acts only when both gates are set, so whichever of locationFinish and redirectTo comes
     * second triggers the jump. The splash finishes even when there is no target to start.
     */
    private void jumpNext() {
        if(locationFinish && redirectFinish) {
            if(jumping) {
                return;
            }
            jumping = true;
            if (jumpIntent.getComponent() != null) {
                startActivity(jumpIntent);
            }
            finish();
        }
    }

    /**
     * 最近的任務中是否有兩個以上的頂層activity屬於本APP
     */
    private static boolean isActivityRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 20 recent tasks and returns true as soon as two of them have a top activity
        // in this package. The splash's own task can be one of the two.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(20);
        int count1 = 0;
        for (int i = 0; i < tasksInfo.size(); i++) {
            if (tasksInfo.get(i).topActivity.getPackageName().equals(context.getPackageName())) {
                count1++;
            }

            if (count1 >= 2) {
                return true;
            }
        }
        return false;

    }

    /**
     * Bridge for the instructions page. switchPage is called from the page's script with a page
     * index and its title; it runs on a WebView background thread and only stores the values,
     * which onPageFinished applies on the UI thread.
     */
    public class PermissionInstructionsInterface {

        @JavascriptInterface
        public void switchPage(int pageCode, String titleName) {
            SplashActivity.this.pageCode = pageCode;
            SplashActivity.this.permissionInstructionsTitleName = titleName;
        }

    }
}
