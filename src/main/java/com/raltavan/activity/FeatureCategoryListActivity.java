/*
 * Shows the features of one tag, given by intent extras, in a three-column grid. initData starts
 * FeatureListGetThread, which asks mLogic for the list using the app token. The logic's callbacks
 * update the empty view on the UI thread and pass the result code and list to mHandler. mHandler
 * dismisses the loading dialog and builds the grid only for code 0 with a non-null list. On a
 * network error, the empty view restarts the fetch when tapped.
 */
package com.raltavan.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.NewFeatureAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.response.FeatureCategoryListGetResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureCategoryListGetLogic;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class FeatureCategoryListActivity extends RaltavanBaseActivity{
	@BindView(id=R.id.ck_title)
	private TitleBarView titleBarView;//标题
	@BindView(id=R.id.contentLayout)
	private View contentLayout;//GridView+按钮
	@BindView(id=R.id.emptyView)
	private EmptyMessageView emptyView;//网络异常
	@BindView(id=R.id.tv_name)
	private TextView tvName;//标签名称
	@BindView(id=R.id.new_feature_grid)
	private GridView newFeatureGrid;
	/**
	 * Read once in initData and used by every fetch thread, including retries.
	 */
	private String mTagId;
	private LoadingView mLoading;

	private final int DISPLAY_COL = 3;
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_feature_category_list);
	}
	
	/**
	 * Created on the thread that constructs the activity, so messages are handled there. A what of
	 * 0 means success; a server code or 999 takes the failure path.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(mLoading != null && mLoading.isShowing()){
				mLoading.dismiss();
			}
			
			if(msg.what != 0){
        		showEmptyView(true);
        	} else {
        		hideEmptyView();
        		@SuppressWarnings("unchecked")
				List<Feature> news = (List<Feature>)msg.obj;
	        	
	        	if(news == null){
	        		showEmptyView(true);
	        	} else {
	        		initView(news);
	        	}
        	}
		}
	};

	@Override
	protected void initData() {
		super.initData();
		titleBarView.setBackButton();
		titleBarView.setTitle(getResources().getString(R.string.feature_top_string));
		titleBarView.setBackgroundColor(Color.WHITE);
		Bundle bundle=getIntent().getExtras();
		String name = bundle.getString("INTENT_EXTRA_NAME_FEATURE_TITLE_JP");
		mTagId = bundle.getString("INTENT_EXTRA_NAME_FEATUREID");
		// With no tag id, nothing is fetched and no loading dialog is shown.
		if(!TextUtils.isEmpty(mTagId)){
			if(mLoading == null){
				mLoading = new LoadingView(this);
			}
			if(!mLoading.isShowing()){
				mLoading.show();
			}
			
			new FeatureListGetThread().start();
		}
		tvName.setText(name);
		actionGA=getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
		// The feature name is appended only for this exact path; for example, "Spring" gives
		// "/SubfeatureList/FeatureList/Spring".
		if(actionGA!=null&&"/SubfeatureList/FeatureList/".equals(actionGA)){
			actionGA=actionGA+name;
			trackerCustomDimension(actionGA, null);
		}
	}

		private void initView(List<Feature> news) {
		// A null or empty list leaves the grid without an adapter.
		if(news!=null&&news.size()!=0){
		
			final NewFeatureAdapter adapter=new NewFeatureAdapter(aty, news,DISPLAY_COL,11);
			
			adapter.setGaCategory("/Article/Top/");//新特集GA区分
			newFeatureGrid.setAdapter(adapter);
			adapter.setOnNewFeatureListener(model -> {
		    		trackerEventByTap("subfeatureList_feature", model.getFeatureId()+","+model.getFeatureTitle()+","+model.getTemplateFlg()+","+tvName.getText().toString());
					
					// Template flags 3 and 4 switch the adapter's analytics category; other values
					// keep "/Article/Top/".
					int page_template = Integer.valueOf(model.getTemplateFlg());
					switch (page_template) {
					case 3:
						adapter.setGaCategory("/Article/subFeatureList/");//新特集GA区分
						break;
					case 4:
						adapter.setGaCategory("/Folder/subFeatureList/");//新特集GA区分
						break;
					}
			});
		}
	}
	/**
	 * Only dismisses the loading dialog, and only when the flag is true.
	 */
	private void showEmptyView(boolean showDialog) {
		if (showDialog) {
			if (mLoading != null && mLoading.isShowing()) {
				mLoading.dismiss();
			}
		}
		
	}
	private void hideEmptyView(){
	}
	
	private class FeatureListGetThread extends Thread {
		@Override
		public void run() {
			// The token is read for each request, so a retry uses the current one.
			String token = ((App) aty.getApplication()).getToken();
			mLogic.getFeatureList(token, mTagId);
		}
	}
	
	
	
	private FeatureCategoryListGetLogic mLogic=new FeatureCategoryListGetLogic(new IDataLaunch() {
		@Override
		public void launchData(ResponseInfo responseInfo) {
			runOnUiThread(()->{
				emptyView.holdAndShow(contentLayout);
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
			});
			Message msg = mHandler.obtainMessage();
			// Null data becomes code 999 so that the handler takes the failure path; otherwise the
			// server code and list are passed on.
			FeatureCategoryListGetResponse result = (FeatureCategoryListGetResponse) responseInfo.getData();
			if(result == null){
				msg.what = 999;
			} else {
				msg.what = result.getCode();
				msg.obj = result.getTagFeatureInfo();
			}
			msg.sendToTarget();
		}
		
		@Override
		public void launchNoData() {
			runOnUiThread(()->{
				emptyView.showAndHold(contentLayout);
				emptyView.setType(EmptyMessageView.Type.NoData);
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
			});
		}
		
		@Override
		public void launchDataError(ErrorInfo info) {
			runOnUiThread(()->{
				emptyView.showAndHold(contentLayout);
				emptyView.setType(EmptyMessageView.Type.NetworkError);
				// Tapping the error view starts a fresh fetch thread with the same tag id.
				emptyView.setOnClickListener((view) -> {
					FeatureListGetThread mThread = new FeatureListGetThread();
					mThread.start();
				});
				if (mLoading != null && mLoading.isShowing()) {
					mLoading.dismiss();
				}
			});
			
			
			Message msg = mHandler.obtainMessage();
			// 999 is non-zero, so the handler calls showEmptyView.
			msg.what = 999;
			msg.sendToTarget();
		}
	});
	@Override
	protected void changeFragment(BaseFragment f) {
	}
	

}
