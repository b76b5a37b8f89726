/*
 * Loads the features of one event and shows them in a grid. initData reads the EventModel from the
 * intent, shows a LoadingView and starts FeatureListGetThread, which asks EventFeatureListGetLogic
 * for the list using the app token and the event ID. The logic's callback wraps the result in a
 * Message for mHandler, which closes the loader and then either fills the grid through initView or
 * shows the empty view. Tapping a feature logs a tap event and may switch the adapter's analytics
 * category.
 */
package com.raltavan.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.response.EventFeatureListGetResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.EventFeatureListGetLogic;
import com.raltavan.views.LoadingView;
import com.raltavan.views.NoInfoDataView;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * イベント→イベント詳細→特集一覧
 */
public class EventFeatureListActivity extends RaltavanBaseActivity {

	/**
	 * Column count handed to NewFeatureAdapter.
	 */
	private final int DISPLAY_COL = 3; // 表示列数

	@BindView(id = R.id.ck_title)
	private TitleBarView titleBarView; // タイトルバー

	@BindView(id = R.id.new_feature_grid)
	private GridView newFeatureGrid; // 特集一覧

	@BindView(id = R.id.tv_name)
	private TextView tvName;

	@BindView(id = R.id.emptyView)
	private NoInfoDataView emptyView; // データなし

	/**
	 * Assigned in initData before FeatureListGetThread starts, because the thread reads it.
	 */
	private String mEventId; 		// イベントID
	private EventModel eventModel = null;

	private LoadingView mLoading; 	// ロード

	/**
	 * The callbacks only build and post a Message and leave all view work to mHandler; what
	 * carries the response code, with 999 for a missing response or an error, and obj carries the
	 * feature list.
	 */
	private EventFeatureListGetLogic mLogic = new EventFeatureListGetLogic(new IDataLaunch() { // ロジック
		@Override
		public void launchData(ResponseInfo data) {
			Message msg = mHandler.obtainMessage();
			EventFeatureListGetResponse resp =
					(EventFeatureListGetResponse) data.getData();

			if (resp == null) {
				msg.what = 999;
			} else {
				msg.what = resp.getCode();
				msg.obj = resp.getFeatures();
			}
			msg.sendToTarget();
		}

		@Override
		public void launchNoData() {
		}

		@Override
		public void launchDataError(ErrorInfo errInfo) {
			Message msg = mHandler.obtainMessage();
			msg.what = 999;
			msg.sendToTarget();
		}
	});

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_feature_category_list);
	}

	@Override
	protected void initData() {
		super.initData();

		// タイトルバー
		titleBarView.setBackButton(); // 戻る
		titleBarView.setTitle(getResources().getString(R.string.event_detail_label_feature_list)); // タイトル
		titleBarView.setBackgroundColor(Color.WHITE); // バーの色

		// The model is stored under the class's simple name; without it initData stops here and no
		// load starts.
		eventModel = (EventModel) getIntent().getSerializableExtra(EventModel.class.getSimpleName());

		if (eventModel == null) {
			return;
		}
		mEventId = String.valueOf(eventModel.getEventId()); // イベントID

		if (TextUtils.isEmpty(mEventId)) {
			return;
		}

		if (mLoading == null) {
			mLoading = new LoadingView(EventFeatureListActivity.this);
		}

		if (!mLoading.isShowing()) {
			mLoading.show();
		}
		new FeatureListGetThread().start();
	}

	/**
	 * ハンドラー
	 */
	Handler mHandler = new Handler() {
		// Runs on the thread that created the activity. Any non-zero code, such as 999, shows the
		// empty view; code 0 with a null list also does, while code 0 with an empty list hides it
		// and initView draws nothing.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			// Closed first so the loader goes away whatever the outcome.
			if(mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}

			if (msg.what != 0) { // 失敗
				showEmptyView(true);
			} else {
				hideEmptyView();
				List<Feature> mFeatures = (List<Feature>) msg.obj;
				if (mFeatures == null) {
					showEmptyView(true);
					return;
				}
				initView(mFeatures); 	// 描画
			}
		}
	};

	/**
	 * インターフェイス
	 */
	private void initView(List<Feature> features) {

		if (features == null || features.size() == 0) {
			return;
		}

		// データソース
		final NewFeatureAdapter mNewFeatureAdapter = new NewFeatureAdapter(
				aty, features, DISPLAY_COL, 11);

		mNewFeatureAdapter.setGaCategory("/Article/Top/");

		// クリックイベント
		mNewFeatureAdapter.setOnNewFeatureListener(feature -> {
			// Builds the tap label from the event ID, event name, feature ID and title joined by
			// commas, e.g. event 12 "Fair" with feature 5 "Spring" gives "12,Fair,5,Spring"; the
			// event part is left out when eventModel is null.
			if (feature == null) {
				return;
			}

			String params = "";
			if (eventModel != null) { // イベント
				params += eventModel.getEventId() + "," + eventModel.getEventName() + ",";
			}

			params += feature.getFeatureId() + "," + feature.getFeatureTitle();
			trackerEventByTap("recommendFeatureList_feature", params);

			// A template flag of 3 or 4 changes the category the adapter uses from then on; any
			// other value keeps the current one.
			int flag = Integer.valueOf(feature.getTemplateFlg());
			switch (flag) {
				case 3:
					mNewFeatureAdapter.setGaCategory("/Article/recommendFeatureList/");
					break;
				case 4:
					mNewFeatureAdapter.setGaCategory("/Folder/recommendFeatureList/");
					break;
			}
		});

		newFeatureGrid.setAdapter(mNewFeatureAdapter);

	}

	/**
	 * データなし
	 */
	private void showEmptyView(boolean flag) {
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setNoDataView(flag);

		// A true flag also closes the loader if it is still showing.
		if (flag) {
			if(mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
		}
	}

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
		emptyView.setNoDataView(false);
	}

	@Override
	protected void changeFragment(BaseFragment fragment) {

	}

	/**
	 * スレッド
	 * 特集一覧
	 */
	private class FeatureListGetThread extends Thread {

		@Override
		public void run() {
			// The result does not come back from this call; it reaches the screen through mLogic's
			// callback and mHandler.
			String token = ((App) (aty.getApplication())).getToken(); // トークン
			mLogic.getFeatureList(token, mEventId);
		}
	}

}
