/*
 * WebView with JavaScript enabled that loads a URL set through setUrl, or a bundled help page, and
 * reports page progress through webviewLoadAfterListener. The custom WebViewClient keeps http and
 * https links inside this view, opens tel links through an intent, and shows a spinner dialog
 * while remote pages load. That dialog closes when the page finishes or after five seconds. Load
 * errors are reported with a toast, and SSL certificate errors with an alert dialog.
 */
package com.raltavan.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.api.model.Shop;
import com.raltavan.app.App;
import com.raltavan.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页显示组件
 */
public class CommonWebView extends WebView {


    /**
     * 网页加载后操作
     */
    private webviewLoadAfterListener afterListener = null;


    /**
     * 数据监听事件
     */
    public interface DataListener {
        public void DataControl(List<Shop> result);
    }

    /**
     * 网页加载后监听
     */
    public interface webviewLoadAfterListener {
        /**
         * Called from onPageStarted for every page start.
         */
        public void startAfter();

        /**
         * Called from shouldOverrideUrlLoading for every link the page tries to open, whatever its
         * scheme.
         */
        public void loadingAfter();

        /**
         * Called both on page finish and on visited-history updates, so one navigation can deliver
         * it more than once.
         */
        public void stopAfter(String url);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attributs
     */
    public CommonWebView(Context context, AttributeSet attributs) {
        // The context is stored before init because the WebViewClient callbacks use it. The client
        // field itself is already initialised, since field initialisers run before this body. The
        // spinner dialog cannot be dismissed by touching outside it.
        super(context, attributs);
        this.context = context;
        init();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(context.getString(R.string.loading));
        this.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    /* 定义网页显示地址 */
    // 网页地址--------------------------------------------------------------------------
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 网页标题--------------------------------------------------------------------------
    private String urlName = "";

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    /**
     * 设定网页加载后操作
     *
     * @param afterListener
     */
    public void setAfterListener(webviewLoadAfterListener afterListener) {
        this.afterListener = afterListener;
    }

    /**
     * 得到网页加载后操作
     *
     * @return this.afterListener
     */
    public webviewLoadAfterListener getAfterListener() {
        return afterListener;
    }

    /**
     * 初始化webview设定
     */
    private void init() {
        // 设定支持JavaScript
        getSettings().setJavaScriptEnabled(true);
        // Wide viewport combined with overview mode zooms pages out to fit the view width.
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        // 设置web视图客户端
        this.setWebViewClient(this.wvc);
        // 设置webChromeClient
        this.setWebChromeClient(new WebChromeClient());
        // A fixed initial scale of 100 percent.
        setInitialScale(100);
        // 设置滚动条
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 设定ProgressDialog
     */
    private ProgressDialog progressDialog;

    /**
     * URL prefixes
     */
    private static final String HTTP_URL_PREFIX = "http://";

    private static final String HTTPS_URL_PREFIX = "https://";


    public void loadWeb(Map<String, String> additionalHttpHeaders) {
        try {
            String prefix = this.url.substring(0, 7);
            if (!(this.url.substring(0, 8).equalsIgnoreCase(HTTPS_URL_PREFIX))
                    && !(prefix.equalsIgnoreCase(HTTP_URL_PREFIX))) {
                this.url = HTTP_URL_PREFIX + url;
            }

            // Loading is posted to the view's message queue, so it runs on the UI thread after the
            // current work. Null or empty headers use the plain loadUrl overload.
            this.post(() -> {
                if (additionalHttpHeaders == null || additionalHttpHeaders.isEmpty()) {
                    loadUrl(url);
                } else {
                    loadUrl(url, additionalHttpHeaders);
                }
            });
        } catch (Exception e) {
            Toast toast = Toast
                    .makeText(context, "Illegal URL", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private Context context;

    /**
     * Picks the asset page for simplified or traditional text from App.IS_SIMPLIFIED. It does not
     * set isLocalLoad, so the spinner still shows unless setLocalLoad(true) was called.
     */
    public void loadQRUsageMethod() {
        try {
            post(() -> {
                if (App.IS_SIMPLIFIED) {
                    loadUrl("file:///android_asset/chs/index.html");
                } else {
                    loadUrl("file:///android_asset/cht/index.html");
                }
            });
        } catch (Exception e) {
            Toast toast = Toast.makeText(context, "Illegal URL", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /*
     * Local URL prefix
     */
    private static final String LOCAL_URL_PREFIX = "file:///android_asset/";

    /**
     * Whether the current loading URL is local
     */
    private boolean isLocalLoad = false;

    /**
     * @return whether the current view loads a local URL
     */
    public boolean isLocalLoad() {
        // Checked in onPageStarted; true suppresses the loading spinner.
        return isLocalLoad;
    }

    /**
     * @param toLocal whether the current loading URL is local
     */
    public void setLocalLoad(boolean toLocal) {
        this.isLocalLoad = toLocal;
    }

    /**
     * Monitor Web page loading event
     */
    private WebViewClient wvc = new WebViewClient() {


        // http and https links are loaded in this same view and tel links are handed to the
        // system, while any other scheme is dropped. Returning true in every case stops the
        // WebView from handling the URL itself.
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            /* 判断当前链接是否包括URL前缀 */
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
            if (afterListener != null) {
                afterListener.loadingAfter();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            try {
                // The spinner shows only while the hosting activity is not finishing and the load
                // is not marked local. If the context is not an Activity, the cast throws and the
                // empty catch skips the spinner.
                if ((!((Activity) context).isFinishing()) && !isLocalLoad) {
                    progressDialog.show();
                    // 5秒后自动关闭加载框
                    new Thread(() -> {
                        try {
                            // The background thread waits five seconds and closes the spinner if
                            // onPageFinished has not already done so.
                            Thread.sleep(5000);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            } catch (Exception igrone) {
            }
            // Runs whether or not the spinner was shown.
            if (afterListener != null) {
                afterListener.startAfter();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Closes the spinner as soon as the page finishes, which is usually before the
            // five-second timer.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (afterListener != null) {
                afterListener.stopAfter(url);
            }
        }

        /**
         * 访问历史更新时通知监听
         *
         * @param view
         * @param retractUrl
         * @param isReload
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String retractUrl, boolean isReload) {

            // Passes the URL recorded in history, so the listener also hears about in-page
            // navigations that may not trigger onPageFinished.
            if (afterListener != null) {
                afterListener.stopAfter(retractUrl);
            }

        }

        /**
         * 错误页面显示
         *
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows a generic error toast from a string resource and leaves the error page as the
            // WebView renders it.
            new ToastUtils(context).show(R.string.AE0005);
        }

        /**
         * SSL 证书错误提示
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling from super decides the load; the dialog only has a cancel
            // button, so it informs the user and cannot continue past the error.
            super.onReceivedSslError(view, handler, error);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.notification_error_ssl_cert_invalid));
            builder.setNegativeButton(context.getResources().getString(R.string.ssl_cancel), (dialog, which) -> dialog.dismiss());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    };

    /**
     * Splits a string such as "a=1;b=2" into {a=1, b=2}. Empty pieces, pieces without "=", and
     * pieces with an empty key such as "=x" are skipped. A repeated key keeps its last value.
     */
    private Map<String, String> getFragments(String rawFragment) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(rawFragment)) {
            String[] fragments = rawFragment.split(";");
            for (String fragment : fragments) {
                if (!TextUtils.isEmpty(fragment) && fragment.indexOf("=") != -1) {
                    String[] keyValue = fragment.split("=");
                    if (keyValue.length != 0 && !TextUtils.isEmpty(keyValue[0])) {
                        map.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return map;
    }
}
