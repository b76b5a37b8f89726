/*
 * Shows the QR scan help page in the shared web-view layout with its bottom bar hidden. initData
 * puts a back button and the help title on the title bar, gives the web view the same name, then
 * loads the QR usage content.
 */
package com.raltavan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltavan.R;
import com.raltavan.views.CommonWebView;
import com.raltavan.views.TitleBarView;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class QRUsageMethodActivity extends RaltavanBaseActivity {

	private static String TAG = "com.raltavan.activity.QRUsageMethodActivity";
	@BindView(id = R.id.bv_common_web_title)
	private TitleBarView webTitle;
	
	@BindView(id = R.id.common_web_content)
	private CommonWebView webView;
	private String urlName;
	private String gaName;

	@Override
	protected void setContent() {
		setContentView(R.layout.common_webview_layout);
		((RelativeLayout) findViewById(R.id.rl_bottom_bar)).setVisibility(View.GONE);
	}

	@Override
	protected void changeFragment(BaseFragment newFragment) {
	}

	@Override
	protected void initData() {
		super.initData();

		// One string serves as both the visible title and the web view's page name.
		urlName = getString(R.string.scan_title_help);

		webTitle.setBackButton();
		webTitle.setTitle(urlName);
		webView.setUrlName(urlName);
		webView.loadQRUsageMethod();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A screen is tracked only when gaName is non-empty.
		if (!TextUtils.isEmpty(gaName)) {
			tracker(gaName);
		}
	}
}
