/*
 * Shows a discovery screen of shortcut buttons, each of which logs an analytics event and opens
 * another screen, mostly a shared web-view activity given a URL and a title as extras. Views are
 * bound by annotation. initWidget caches the host activity, which initData and widgetClick then
 * rely on, so it must run first. initData sends page-view tracking off the UI thread and, going by
 * the numeric app id, shows either a single social button or an alternate panel of buttons.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltavan.R;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.views.TitleBarView;
import com.raltavan.zxing.CaptureActivity;

import java.util.Map;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.BindView;

/**
 * 发现界面
 */
public class FindFragment extends RaltavanBaseFragment{
	@BindView(id = R.id.bv_service_title)
	private TitleBarView infoTitle;

	/**
	 * click = true sends taps on this view to widgetClick, where the switch on the view id picks
	 * the action.
	 */
	@BindView(id = R.id.find_air_btn, click = true)
	private Button find_air_btn;
	@BindView(id = R.id.find_trans_btn, click = true)
	private Button find_trans_btn;
	@BindView(id = R.id.find_weibo_btn, click = true)
	private Button find_weibo_btn;

	@BindView(id = R.id.find_scan_btn, click = true)
	private Button find_scan_btn;

	@BindView(id = R.id.zh_tw_content, click = true)
	private LinearLayout zh_tw_content;
	@BindView(id = R.id.find_weibo_tw_btn, click = true)
	private LinearLayout find_weibo_tw_btn;
	@BindView(id = R.id.find_instagram_btn, click = true)
	private LinearLayout find_instagram_btn;

	/**
	 * Host activity cached in initWidget and null until then; the tracking thread and every click
	 * branch use it.
	 */
	private Activity aty;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.find_layout, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
	}

	@Override
	protected void initData() {
		super.initData();
		// Builds the analytics user parameters and sends the page views on a worker thread. The
		// pending actionGA path, if any, is sent after "/Find/" and then cleared, so it is
		// reported only once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<Integer, String> customDimensionMap = MyNaviGAUtils.getGAUserParams(aty);
				trackerCustomDimension("/Find/", customDimensionMap);
				if (!TextUtils.isEmpty(actionGA)){
					trackerCustomDimension(actionGA, customDimensionMap);
				}
				actionGA = null;
			}
		}).start();
		infoTitle.setTitle(getResources().getString(R.string.tab_find));

		// The app id must parse as an integer. Ids 1 and 7 show the single social button and hide
		// the alternate panel; any other id, such as 3, does the reverse. INVISIBLE keeps the
		// hidden view's space in the layout.
		int iD1 = Integer.valueOf(App.getInstance().getAppId());
		if (iD1 == 1 || iD1 == 7) {
			find_weibo_btn.setVisibility(View.VISIBLE);
			zh_tw_content.setVisibility(View.INVISIBLE);
		} else {
			find_weibo_btn.setVisibility(View.INVISIBLE);
			zh_tw_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.find_scan_btn:
			trackerEvent("find_scan", "tap",null);
			Intent intent_scan = new Intent(getActivity(), ScanActivity.class);
			// Passes the app-wide simplified flag to the scanner under the capture screen's key.
			intent_scan.putExtra(CaptureActivity.INTENT_IS_SIMPLIFIED_KEY, App.IS_SIMPLIFIED);
			ActivityUtils.skipActivity(aty, intent_scan);
			// Two page paths are tracked after the scanner is launched: the generic scan path and
			// the path for entering it from this screen.
			trackerCustomDimension("/QR/", null);
			trackerCustomDimension("/QR/Find/", null);
			break;
		case R.id.find_trans_btn:
			trackerEvent("find_rate", "tap",null);
			Intent trans = new Intent(aty, CurrencyExchangeActivity.class);
			ActivityUtils.skipActivity(aty, trans);
			break;
		case R.id.find_weibo_btn:
		case R.id.find_weibo_tw_btn:
			String appId = App.getInstance().getAppId();
			// Media label for the event: app id "1" gives the first label, "3" the second, and any
			// other id an empty string. Both social views open the same settings URL.
			String mediaName = "1".equals(appId) ? "SinaWeibo" : "";
			mediaName = "3".equals(appId) ? "Facebook" : mediaName;
			trackerEvent("find_sns", "tap", mediaName);
			SettingsEntity settingsEntity = new SettingsLogic(aty).getSettings();
			Intent intent_WebView = new Intent(aty, CommonWebViewActivity.class);
			intent_WebView.putExtra("WebURL", settingsEntity.getMynaviUrl());
			intent_WebView.putExtra("WebURLName", aty.getString(R.string.top_share));
			ActivityUtils.skipActivity(aty, intent_WebView);
			break;
		case R.id.find_air_btn:
			trackerEvent("find_ticket", "tap",null);
			Intent avis = new Intent(aty, CommonWebViewActivity.class);
			avis.putExtra("WebURL", getResources().getString(R.string.service_car_rental_url));
			avis.putExtra("WebURLName", getResources().getString(R.string.service_car_rental_title));
			avis.putExtra("GAName", "/Webview/FlightTicket/");
			ActivityUtils.skipActivity(aty, avis);
			break;
			case R.id.find_instagram_btn:
				trackerEvent("find_instagram", "tap", null);
				Intent instagram = new Intent(aty, CommonWebViewActivity.class);
				instagram.putExtra("WebURL", "https://www.instagram.com/sample_account/");
				instagram.putExtra("WebURLName", aty.getString(R.string.find_instagram_label));
				ActivityUtils.skipActivity(aty, instagram);
				break;
		}
	}
}
