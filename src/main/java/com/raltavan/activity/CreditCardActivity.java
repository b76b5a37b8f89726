/*
 * Shows the credit card page in a WebView, sending the user's JWT, an API key, a language code and
 * a JSON content type as request headers on the first load. The WebViewClient shows a loading view
 * while pages load and shows a toast on load errors. When the page navigates to a URL starting
 * with SUCCESS_FLAG, it shows a success alert whose OK button finishes the activity. Page
 * JavaScript alerts go through the same alert helper, and finish always reports RESULT_OK to the
 * caller.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.callback.OnAlertClickListener;
import com.raltavan.utils.Logger;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CreditCardActivity extends RaltavanBaseActivity {


	@BindView(id = R.id.credit_card_title)
	private TitleBarView credit_card_title;
	@BindView(id = R.id.credit_card_webview)
	private WebView credit_card_webview;
	
	// 正常にWebViewから戻って来た時の成功フラグ
	public static final String SUCCESS_FLAG = "cloakapi://api/v1/users/";

	
	private LoadingView loadingView;

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_credit_card);
	}

	@Override
	protected void initData() {
		super.initData();
		// 受取用Intent
		Intent intent = getIntent();
		// Read from the launching Intent; if the extra is absent, string concatenation turns the
		// header into "Token null".
		String JWT = intent.getStringExtra("JWT");
		Map<String, String> header = new HashMap<String, String>();
		header.put("Authorization", "Token "+JWT);
		header.put("Cloak-Api-Key", "YOUR_CLOAK_API_KEY");
		header.put("Accept-Language", getLanguage());
		header.put("Content-Type", "application/json"); 
		// Created before the WebViewClient is attached, so onPageFinished can call it without a
		// null check.
		loadingView = new LoadingView(aty);
		credit_card_title.setTitle(getString(R.string.cooperation_info_credit_card));
		credit_card_title.setBackButton();
		// With JavaScript off, page alerts would never reach onJsAlert.
		credit_card_webview.getSettings().setJavaScriptEnabled(true);
		credit_card_webview.getSettings().setUseWideViewPort(true);
		credit_card_webview.getSettings().setLoadWithOverviewMode(true);
		credit_card_webview.setWebViewClient(wvc);
		credit_card_webview.setWebChromeClient(wcc);
		credit_card_webview.setInitialScale(100);
		credit_card_webview.setHorizontalScrollBarEnabled(false);
		String url = "https://cloak.ecbo.io/api/v1/users/credit_card";
		credit_card_webview.loadUrl(url, header);
	}
	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}
	/**
	 * Maps the numeric app id to the Accept-Language value: ids 1 and 3 give "zh-cn", and any
	 * other id, e.g. 2, gives "zh-tw". Integer.valueOf throws NumberFormatException when the id is
	 * not a decimal integer, which would abort initData before the page loads.
	 */
	public String getLanguage(){
		String temp = App.getInstance().getAppId();
		String language = "";
		if(Integer.valueOf(temp) ==1 || Integer.valueOf(temp) ==3){// 简体中文
			language="zh-cn";
		}else{
			language="zh-tw";
		}
		return language;
	}
	
	private WebViewClient wvc = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.e(url);
            if (url.startsWith(SUCCESS_FLAG)) {
            	alert(getString(R.string.credit_card_submit_success), new OnAlertClickListener() {
					@Override
					public void onClick(Builder builder) {
						finish();
					}
				});
            }
            // Returning true for every URL means the WebView never follows a navigation itself;
            // other URLs are only logged.
            return true;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Keeps a loading dialog from appearing over a screen that is already closing.
			if (!CreditCardActivity.this.aty.isFinishing()) { // 启动loadingView
				if (loadingView != null) {
					loadingView.show();
				}
			}
		};

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadingView.isShowing())
				loadingView.dismiss();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			new ToastUtils(CreditCardActivity.this.aty).show(R.string.AE0005);
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The super call cancels the load, so this dialog only informs the user and offers no
			// way to continue.
			super.onReceivedSslError(view, handler, error);
			Builder builder = new Builder(CreditCardActivity.this);
			builder.setMessage(getResources().getString(R.string.notification_error_ssl_cert_invalid));
			builder.setNegativeButton(getResources().getString(R.string.ssl_cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}
	};

	private WebChromeClient wcc = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			Logger.e(url);
			Logger.e(message);
			alert(message, null);
			// Cancelling at once lets the page script continue without waiting for the native
			// dialog, and returning true stops the WebView from showing its own alert.
			result.cancel();
			return true;
		}
	};
	/**
	 * Shows a one-button dialog; with a null listener, OK only dismisses it, otherwise the
	 * listener runs after the dismiss.
	 */
	private void alert(String message, final OnAlertClickListener listener) {
		final Builder alert = new Builder(aty);
		alert.setMessage(message).setPositiveButton(R.string.rightOK, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(alert);
				}
			}
		});
		alert.create().show();
	}

	@Override
	public void finish() {
		// Sets RESULT_OK before closing, so the result code is the same whichever path called
		// finish.
		setResult(RESULT_OK);
		super.finish();
	}
	
	

}
