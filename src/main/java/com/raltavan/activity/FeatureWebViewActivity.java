/*
 * Shows a feature's article page in an in-app web view with back, forward, refresh and
 * open-in-browser buttons. The Feature passed in the intent is logged as read.
 * FeatureWebViewCallable then fetches the feature by id on a background executor. If the response
 * has an article URL, the title is set and the URL is loaded on the UI thread; other response
 * codes show a no-data view. The fetched URL is kept in url, which the refresh and external-open
 * buttons use.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import com.raltavan.R;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.HttpApiException;
import com.raltavan.api.model.Feature;
import com.raltavan.api.request.GetFeatureByIdRequest;
import com.raltavan.api.response.GetFeatureByIdResponse;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 特集Web表示用画面
 */
public class FeatureWebViewActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    @BindView(id = R.id.commonWebView)
    private CommonWebView commonWebView;

    @BindView(id = R.id.contentLayout)
    private View contentLayout;

    @BindView(id = R.id.goBackBtn)
    private View goBackBtn;

    @BindView(id = R.id.goForwardBtn)
    private View goForwardBtn;

    @BindView(id = R.id.goReFreshBtn)
    private View goReFreshBtn;

    @BindView(id = R.id.otherOpenBtn)
    private View otherOpenBtn;

    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;

    private LoadingView loadingView;

    private String url;
    /**
     * Tracks the latest fetch so a new one is not started while it runs, and so onDestroy can
     * cancel it.
     */
    private Future featureWebViewFuture;
    private Feature feature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Feature is read from an extra keyed by the class simple name; without it the page is
        // never fetched. It is read before super.onCreate, whose initData starts the fetch.
        feature = (Feature) getIntent().getSerializableExtra(Feature.class.getSimpleName());
        super.onCreate(savedInstanceState);
        if (feature != null) {
            new SaveFeatureReadLogThread(
                    aty
                    , String.valueOf(feature.getFeatureId())
                    , App.getInstance().getToken()).start();
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_feature_web_view);
    }

    @Override
    protected void initData() {
        super.initData();
        String title = getIntent().getStringExtra("WebURLName");
        titleBarView.setTitle(TextUtils.isEmpty(title) ? "" : title);
        titleBarView.setBackButton();

        WebSettings webSettings = commonWebView.getSettings();
        // Cached pages are used whenever present, even if stale, and the network only on a cache
        // miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);

        showFeatureWebView();

        goBackBtn.setOnClickListener(view -> {
            if (commonWebView.canGoBack()) {
                commonWebView.goBack();
            }
        });
        goForwardBtn.setOnClickListener(view -> {
            if (commonWebView.canGoForward()) {
                commonWebView.goForward();
            }
        });
        goReFreshBtn.setOnClickListener(view -> {
            // Without a fetched URL there is nothing to reload, so the feature is fetched again
            // instead.
            if (TextUtils.isEmpty(url)) {
                showFeatureWebView();
            } else {
                commonWebView.reload();
            }

        });
        otherOpenBtn.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // No URL yet means the button does nothing; otherwise the page opens in whatever app
            // handles ACTION_VIEW.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });
    }

    private void showFeatureWebView() {

        // A fetch still running is left alone instead of starting a second one.
        if (featureWebViewFuture != null && !featureWebViewFuture.isDone()) {
            return;
        }
        // Every call builds a new single-thread executor, and the Future is assigned from a
        // separate thread after submit returns.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        new Thread(() -> {
            featureWebViewFuture = executorService.submit(new FeatureWebViewCallable());
        }).start();
    }

    private void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    private void dismissLoadingView() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the fetch thread if it is still running when the screen closes.
        if (featureWebViewFuture != null && !featureWebViewFuture.isDone()) {
            try {
                featureWebViewFuture.cancel(true);
            } catch (Exception e) {
                //nothing
            }
        }
        super.onDestroy();
    }

    @Override
    protected void changeFragment(BaseFragment nextFragment) {

    }

    private class FeatureWebViewCallable implements Callable<Boolean> {

        @Override
        public Boolean call() {
            // With no Feature extra nothing is requested and the call returns true.
            if (feature != null) {
                runOnUiThread(() -> showLoadingView());
                GetFeatureByIdRequest request = new GetFeatureByIdRequest();

                String token = App.getInstance().getToken();

                // The token is optional; the request is sent without it when empty.
                if (!TextUtils.isEmpty(token)) {
                    request.setToken(token);
                }
                request.setFeatureId(String.valueOf(feature.getFeatureId()));
                try {
                    GetFeatureByIdResponse result = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                    // Only code 0 is treated as success. A "NoResult" message with code 0 leaves
                    // the page blank and shows no empty view.
                    if (result != null && result.getCode() == 0) {
                        //特集情報
                        if (!"NoResult".equals(result.getMsg())) {

                            // This local Feature from the response shadows the field for the rest
                            // of the block.
                            Feature feature = result.getFeatureInfo();
                            if (feature != null) {
                                url = feature.getArticleUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    runOnUiThread(() -> {
                                        titleBarView.setTitle(!TextUtils.isEmpty(feature.getFeatureTitle()) ? feature.getFeatureTitle() : "");
                                        // When the questionnaire flag is "1", the current token is
                                        // appended directly to the article URL, e.g. the URL
                                        // followed by the token text.
                                        commonWebView.loadUrl(url + ("1".equals(feature.getQuestionnaireFlg()) ? App.getInstance().getToken() : ""));
                                    });
                                }
                            } else {
                                // Returns false when the response has no feature; the finally
                                // block still hides the loading view.
                                return false;
                            }

                        }
                    } else {
                        // A null result or a non-zero code shows the no-data view over the
                        // content.
                        runOnUiThread(() -> {
                            emptyMessageView.showAndHold(contentLayout);
                            emptyMessageView.setType(EmptyMessageView.Type.NoData);
                        });
                    }
                } catch (HttpApiException e) {
                    // A request failure is only logged; no empty view is shown and the call
                    // returns true.
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from the try, including the early false return.
                    runOnUiThread(()->{dismissLoadingView();});
                }
            }
            return true;
        }
    }
}
