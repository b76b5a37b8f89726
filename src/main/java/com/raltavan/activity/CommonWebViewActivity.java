/*
 * Shows one web page under a title bar and sends screen-name tracking for how the screen was
 * reached. onCreate reads the tracking extras, and initData reads the address and title and starts
 * loading the page. The back key steps back through the web view's history first and leaves the
 * screen only when there is none.
 */
package com.raltavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.raltavan.R;
import com.raltavan.api.model.GAModel;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 通用网页画面: shows the page of the "WebURL" extra under the title of "WebURLName", and sends
 * the screen name of "GAName" and the GAModel list the caller passed.
 */
public class CommonWebViewActivity extends RaltavanBaseActivity {

    @BindView(id = R.id.bv_common_web_title)
    private TitleBarView webTitle;

    @BindView(id = R.id.common_web_content)
    private CommonWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gaName = getIntent().getStringExtra("GAName");
        // A missing or empty name sends nothing, but the model list below is still sent.
        if (!TextUtils.isEmpty(gaName)) {
            tracker(gaName);
        }
        // Each model is sent as its screen name followed by "/param" for every parameter.
        ArrayList<GAModel> models = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
        // The list extra may be absent, and a null parameter list sends the screen name alone;
        // screen "/Top" with params ["a", "b"] is sent as "/Top/a/b".
        if (models != null) {
            for (GAModel model : models) {
                StringBuilder sb = new StringBuilder(model.getScreenName());
                List<String> params = model.getParams();
                if (params != null) {
                    for (String param : params) {
                        sb.append("/").append(param);
                    }
                }
                tracker(sb.toString());
            }
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.common_webview_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        String url = getIntent().getStringExtra("WebURL");
        String urlName = getIntent().getStringExtra("WebURLName");
        webTitle.setBackButton();
        // A missing name gives an empty title and an empty name on the web view rather than null.
        webTitle.setTitle(urlName == null ? "" : urlName);
        webView.setUrlName(urlName == null ? "" : urlName);
        // Without an address nothing is loaded, and the web view stays blank under its title.
        if (!TextUtils.isEmpty(url)) {
            webView.setUrl(url);
            webView.loadWeb(null);
        }
    }

    /**
     * Back first goes back through the pages opened in the web view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty: this screen has no fragments to switch.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }
}
