/*
 * Acts as a redirect. It shows the shared web-view layout with the bottom bar hidden, and during
 * initData picks the usage-instructions page for the current script setting. It passes that page
 * to CommonWebViewActivity through the "WebURL" and "WebURLName" extras, then closes itself.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class UsageMethodActivity extends RaltavanBaseActivity {

	
	/**
	 * This is the simplified-script page; initData uses URL_TW below whenever App.IS_SIMPLIFIED is
	 * false.
	 */
	private final String URL_CH = "https://app.travelguide.example/instructions/index-cn.html";
	private final String URL_TW = "https://app.travelguide.example/instructions/index-tw.html";

	@BindView(id = R.id.common_web_content)
	private CommonWebView webView;
	@BindView(id = R.id.bv_common_web_title)
	private TitleBarView webTitle;// 标题

	private String urlName;
	private String gaName;
	private static String TAG = "com.raltavan.activity.UsageMethodActivity";
	
	@Override
	protected void setContent() {
		setContentView(R.layout.common_webview_layout);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
		rl.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		urlName = getString(R.string.info_use);

		String url;
		if (App.IS_SIMPLIFIED)
			url = URL_CH;
		else
			url = URL_TW;

		// 跳转到通用网页页面显示使用说明
		Intent intent = new Intent(this	, CommonWebViewActivity.class);
		intent.putExtra("WebURL", url);
		intent.putExtra("WebURLName", urlName);
		startActivity(intent);
		// Finishing right after startActivity keeps this screen off the back stack, so Back from
		// the web page skips past it.
		finish();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	

	@Override
	public void onStart() {
		super.onStart();
		tracker(gaName);
	}

}
