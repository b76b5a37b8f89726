/*
 * Shows a web page, usually a video, in a WebView whose address comes from the "MEDIA_URL" intent
 * extra, with a title bar, a back, forward, refresh and open-elsewhere bar, and an exit button.
 * initData reads the address and loads it at once, asks first when mobile data is on without
 * Wi-Fi, or shows a toast and stops when no network is available. Links followed inside the page
 * go through the WebViewClient, which stores each new address in url so that refresh and
 * open-elsewhere act on the latest page. Accelerometer readings switch between portrait and
 * landscape and swap which controls are visible. The chrome client moves full-screen video into
 * rootView and sets isFullScreenPlay, which the exit button reads.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.utils.NetworkUtils;
import com.raltavan.view.scrollview.CustomScrollView;
import com.raltavan.view.scrollview.OnScrollListener;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * <p> Description: WebView加载实现视频播放的界面
 */
public class MediaPlayerForWebViewActivity extends RaltavanBaseActivity
        implements SensorEventListener, OnScrollListener {

    /**
     * Fields marked BindView are used right after super.onCreate returns, so they must already be
     * bound from the layout by then.
     */
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    @BindView(id = R.id.webView)
    private WebView webView;

    @BindView(id = R.id.scrollview)
    private CustomScrollView scrollview;

    /**
     * 需要加载的视频的地址
     */
    private String url;

    /**
     * 存放其他WebChromeClient方法的实现
     */
    private MyWebChromeClient webChromeClient;

    @BindView(id = R.id.bottomLayout)
    private RelativeLayout bottomLayout;

    @BindView(id = R.id.goBackBtn)
    private ImageView goBackBtn;

    @BindView(id = R.id.goForwardBtn)
    private ImageView goForwardBtn;

    @BindView(id = R.id.goReFreshBtn)
    private ImageView goReFreshBtn;

    @BindView(id = R.id.otherOpenBtn)
    private TextView otherOpenBtn;

    @BindView(id = R.id.exitBackBtn)
    private ImageView exitBackBtn;

    @BindView(id = R.id.rootView)
    private RelativeLayout rootView;

    /**
     * 重力感应
     */
    private SensorManager sensorManager;

    /**
     * The default accelerometer, or null if the device has none.
     */
    private Sensor sensor;

    /**
     * True only while the chrome client is showing a full-screen custom view; the exit button
     * reads it to choose between leaving full screen and finishing.
     */
    private boolean isFullScreenPlay = false;

    /**
     * Kept so the cancel button of the mobile-data dialog can dismiss it before finishing.
     */
    private AlertDialog networkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs the base setup first, because every line below uses the bound views.
        super.onCreate(savedInstanceState);

        titleBarView.setTitle(getResources().getString(R.string.media_title));
        titleBarView.setBackButton();

        // Both arrows start with the inactive icons; setButtonStatus swaps them once the WebView
        // has history.
        goBackBtn.setImageResource(R.drawable.back_comment);
        goForwardBtn.setImageResource(R.drawable.forward_comment);

        // JavaScript, plugins, DOM storage and a wide viewport are turned on so that embedded
        // video players can run and fit the screen.
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);

        // A reference is kept so the exit button can call onHideCustomView directly.
        webView.setWebChromeClient(webChromeClient = new MyWebChromeClient());
        setOpenInMyNaviApp();

        // SENSOR_DELAY_GAME delivers readings often, so onSensorChanged reacts to rotation
        // quickly.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null)
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);

        scrollview.setOnScrollListener(this);

        /**
         * 退出或者从全屏模式退回到普通模式
         */
        exitBackBtn.setOnClickListener(v -> {
            // In full screen the button only closes the video view and leaves the activity open.
            if (isFullScreenPlay) {
                webChromeClient.onHideCustomView();
            } else {
                finish();
            }
        });

        /**
         * 后退
         */
        goBackBtn.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
                // Called after navigating so the arrow icons match the new history.
                setButtonStatus();
                Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[onClick] --> goBack");
            }
        });

        /**
         * 前进
         */
        goForwardBtn.setOnClickListener(v -> {
            if (webView.canGoForward()) {
                webView.goForward();
                setButtonStatus();
                Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[onClick] --> goForward");
            }

        });

        /**
         * 刷新
         */
        goReFreshBtn.setOnClickListener(v -> {
            // Reloading only makes sense once an address has been set from the intent or from a
            // followed link.
            if (!TextUtils.isEmpty(url)) {
                webView.reload();
                setButtonStatus();
            }
        });

        /**
         * 使用其他浏览器打开
         */
        otherOpenBtn.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(url)) return;
                // Hands the current address to whatever app handles ACTION_VIEW, usually a
                // browser.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    private void setButtonStatus() {
        // Each arrow shows its active icon when that direction is possible and its inactive
        // variant otherwise.
        goBackBtn.setImageResource(webView.canGoBack() ? R.drawable.back : R.drawable.back_comment);
        goForwardBtn.setImageResource(webView.canGoForward() ? R.drawable.forward : R.drawable.forward_comment);
        bottomLayout.postInvalidate();
        Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[setButtonStatus]");
    }

    /**
     * webView 中打开的链接在本界面内加载
     */
    private void setOpenInMyNaviApp() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Falls back to default handling, without changing url, when newUrl is null, when
                // the hit-test type is not 0 (UNKNOWN_TYPE), or when the address starts with
                // "youku". Every other address is stored in url and loaded here, and returning
                // true marks it as handled.
                if (newUrl == null || webView.getHitTestResult().getType() != 0 || newUrl.startsWith
                        ("youku")) {
                    return super.shouldOverrideUrlLoading(view, newUrl);
                } else {
                    url = newUrl;
                    view.loadUrl(newUrl);
                    return true;
                }
            }
        });
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_media_player_for_web_wiew);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run before the check below, because it fills url from the intent.
        initParams();
        if (!TextUtils.isEmpty(url)) {
            final Resources resources = getResources();
            // With no network at all, only a toast is shown and nothing is loaded.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, resources.getString(R.string.AE0001), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            // For example, with Wi-Fi off and mobile data on, the user is asked before playing;
            // with Wi-Fi on, the page loads directly.
            if (!NetworkUtils.isWifiDataEnable(this) && NetworkUtils.isMobileDataEnable(this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(resources.getString(R.string.cmt_hint));
                builder.setMessage(resources.getString(R.string.media_alert_network_mobile));
                builder.setNegativeButton(resources.getString(R.string.media_play), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The play button loads the page even on mobile data.
                                webView.loadUrl(url);
                            }
                        });
                // Cancel closes the dialog and leaves the screen without loading anything.
                builder.setNeutralButton(resources.getString(R.string.dialog_del_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (networkDialog != null) {
                                    networkDialog.dismiss();
                                }
                                finish();
                            }
                        });
                // Not cancelable, so the user has to choose play or cancel.
                builder.setCancelable(false);
                networkDialog = builder.create();
                builder.show();
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * 初始化需要传值
     */
    public void initParams() {
        Intent intent = getIntent();
        // If the extra is missing, url stays null and initData loads nothing.
        if (intent.hasExtra("MEDIA_URL")) {
            url = intent.getStringExtra("MEDIA_URL");
        }
    }

    /**
     * 当屏幕方向改变时的回调
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 当监听器所检测的传感器发生变化时回调，根据重力方向切换横竖屏
     *
     * @param event
     */

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Index 0 is the x axis and index 2 the z axis, both in m/s². With the phone held upright,
        // x is about 0, which gives portrait. Tipped on either side, x is about 9.8 or -9.8, whose
        // size is above 8 and gives landscape. Sizes of x between 2 and 8 keep the current
        // orientation, so small tilts cause no flicker.
        float x = event.values[0];
        // When the phone lies flat, z is about 9.8, which fails z < 5, so portrait is not forced.
        // Checking the requested orientation keeps each reading from requesting the same
        // orientation again.
        float z = event.values[2];
        if (Math.abs(x) < 2 && z < 5 && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            titleBarView.setVisibility(View.VISIBLE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            /** 竖屏显示状态标题栏 */
            exitBackBtn.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else if (Math.abs(x) > 8 && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape the title bar and bottom bar are hidden and the exit button appears,
            // because the title bar's back button is no longer visible.
            titleBarView.setVisibility(View.GONE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            exitBackBtn.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 当监听器的精度发生变化时回调
     *
     * @param sensor
     * @param accuracy
     *
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 滚动监听，决定控制按钮的显示和隐藏
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bottom bar is only toggled in landscape; in portrait it stays as onSensorChanged
        // left it.
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            return;
        // t is the new vertical offset. For example, oldt 300 and t 250 hides the bar, while t 350
        // shows it again. The visibility checks keep repeated events from resetting it.
        if (oldt > t && bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
            Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[onScrollChanged] --> GONE");
        } else if (t > oldt && bottomLayout.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.VISIBLE);
            Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[onScrollChanged] --> VISIBLE");
        }
    }

    @Override
    protected void changeFragment(BaseFragment fragment) {

    }

    /**
     * 当activity销毁的时候释放资源
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's resources before the activity goes away.
            webView.destroy();
        }
        // Stops accelerometer callbacks, which would otherwise keep arriving for a destroyed
        // activity.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }


    /**
     * 用于监听webView,存放其他WebChromeClient方法的实现
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Non-null only while a full-screen view is in rootView; onShowCustomView and
         * onHideCustomView both check it.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        /**
         * 进度发生改变，更新状态
         *
         * @param view
         * @param newProgress
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Arrow icons are refreshed once the page finishes loading, when the new history is
            // known.
            if (newProgress == 100) {
                setButtonStatus();
                Log.d(MediaPlayerForWebViewActivity.class.getSimpleName(), "[onProgressChanged]--> 100");
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * 全屏播放控件
         *
         * @param view
         * @param callback
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a view is already shown, the new one is refused by telling its callback it was
            // hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The flag is set before the view is added, so the exit button acts on full screen as
            // soon as it appears.
            isFullScreenPlay = true;
            mCustomView = view;
            rootView.addView(mCustomView);
            mCustomViewCallback = callback;
            //隐藏mCustomView以外的组件
            webView.setVisibility(View.GONE);
        }

        /**
         * 在WebView控件中播放视频播放完成之后
         * 回掉该方法
         */
        @Override
        public void onHideCustomView() {
            //显示mCustomView以外的组件(webView)
            webView.setVisibility(View.VISIBLE);
            // With nothing shown, only the WebView is made visible again.
            if (mCustomView == null)
                return;
            isFullScreenPlay = false;
            mCustomView.setVisibility(View.GONE);
            //remove就是移除先前使用rootView.addView()方法增加的视图组件
            rootView.removeView(mCustomView);
            // Tells the page that full screen has ended before the reference is cleared.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            super.onHideCustomView();
        }
    }
}
