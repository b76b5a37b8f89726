/*
 * Android screen that fetches the folders belonging to a feature or a folder and shows them in a
 * grid under a subtitle. initParams reads the launching intent into featureId, featureFolderId,
 * flag and title. FeatureDataThread then sends those ids to FeatureFolderLogic, which reports back
 * through the IDataLaunch callbacks. Each callback posts a message to featureFolderHandler, which
 * fills the adapter, sets the subtitle and share button, dismisses the loading view and sends
 * analytics through addGA. The data thread uses logic and app, so initWidget must have run before
 * it starts.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.FeatureFolderAdapter;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.FeatureInfo;
import com.raltavan.api.model.Folder;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.apithread.SaveFeatureReadLogThread;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.FeatureFolderLogic;
import com.raltavan.utils.CommonUtil;
import com.raltavan.utils.GAParamModel;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.Logger;
import com.raltavan.utils.MicroAdUtils;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviOnekeyShare;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ShareTextUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.view.navigation.NavigationItemView;
import com.raltavan.view.scrollview.MyNaviScrollview;
import com.raltavan.view.scrollview.ScrollViewListener;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.RaltavanNavigationButton;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class FeatureFolderActivity extends RaltavanBaseActivity implements IDataLaunch, ScrollViewListener {
	@BindView(id = R.id.featurefolder_title)
	private TitleBarView featureFolder_title;
	@BindView(id = R.id.featureFolderList)
	private GridView featureFolderList;
	private FeatureFolderAdapter featureFolderAdapter;
	private List<Folder> myDatas;
	private Activity instance;
	private static String FEATUREID  = "featureId";
	private FeatureFolderLogic logic;
	private App app;
	private String title = "";
	@BindView(id = R.id.tv_feature_folder_sub_title)
	private TextView feaFolderTitle;
	private String featureId = "";
	private String FOLDERID = "folderId";
	private String featureFolderId = "";
	/**
	 * Source of the ids, given to FeatureFolderLogic: 0 when the intent carries neither a feature
	 * nor a folder, otherwise FROM_FEATURE or FROM_FOLDER.
	 */
	private int flag = 0;
	private int FROM_FEATURE = 1;
	private int FROM_FOLDER = 2;
	private LoadingView loading;
	private boolean pushFlag = false;
	private boolean adFlag = false;
	private FeatureInfo featureInfo;
	@BindView(id = R.id.bottomView)
	private View bottomView;
	@BindView(id = R.id.scrollview)
	private MyNaviScrollview scrollview;
	@BindView(id = R.id.navigationButton)
	private RaltavanNavigationButton navigationButton;
	/**
	 * Last measured height of navigationButton, copied onto bottomView so the scroll content can
	 * end above the button.
	 */
	private int navigationButtonHeight;
	private boolean gaSendFlag=false;
	@BindView(id = R.id.baseContentView)
	private RelativeLayout baseContentViews;
	@BindView(id = R.id.featureFolderemptyView)
	private EmptyMessageView holdEmptyView;


	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}
	private GAParamModel gaParamModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// featureId holds whatever initParams has set by this point, or the empty string if it has
		// not run.
		MicroAdUtils.sendEvent(featureFolderHandler, "view", "view", "feature", featureId);
		// Fetches on a background thread; the result arrives through launchData, launchNoData or
		// launchDataError.
		new FeatureDataThread().start();
	}
	@Override
	protected void setContent() {
		setContentView(R.layout.feature_folder_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		initParams();
		app = (App)aty.getApplication();
		instance = this;
		loading = new LoadingView(instance);
		logic = new FeatureFolderLogic(instance,flag);
		logic.setDelegate(this);
		SharedPreferencesUtil.saveToFile(this,"has_new_feature","no");

	}
	/**
	 * Extras are checked in a fixed order, so later ones override earlier ones. FOLDER replaces
	 * INTENT_EXTRA_NAME_FOLDERID, and INTENT_EXTRA_NAME_ACTIVITY_TITLE replaces FEATURE_TITLE.
	 * PUSH is checked last, so an intent with both FOLDER and PUSH ends with flag FROM_FEATURE and
	 * keeps featureFolderId, and both ids go into the request.
	 */
	private void initParams(){
		Intent intent=getIntent();
		if(intent.hasExtra("FEATURE")){
			Feature feature=(Feature)getIntent().getSerializableExtra("FEATURE");
			featureId = String.valueOf(feature.getFeatureId());
			flag = FROM_FEATURE;
			featureTitle= feature.getFeatureTitle();
		}
		if(intent.hasExtra("FEATURE_TITLE")){
			title = intent.getStringExtra("FEATURE_TITLE");
		}
		if(intent.hasExtra("INTENT_EXTRA_NAME_FOLDERID")){
			flag = FROM_FOLDER;
			featureFolderId = intent.getStringExtra("INTENT_EXTRA_NAME_FOLDERID");
		}
		if(intent.hasExtra("FOLDER")){
			flag = FROM_FOLDER;
			featureFolderId = ((Folder)intent.getSerializableExtra("FOLDER")).getFolderId() + "";
		}
		if(intent.hasExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE")){
			title = intent.getStringExtra("INTENT_EXTRA_NAME_ACTIVITY_TITLE");
		}
		if(intent.hasExtra("PUSH")){
			App.clearAppIconUnReadCount();
			flag = FROM_FEATURE;
			pushFlag = true;
			PushMessage pushMessage=(PushMessage)getIntent().getSerializableExtra("PUSH");
			featureId = String.valueOf(pushMessage.getId());
		}

		// A read log is saved only when a feature id was supplied; a folder-only launch logs
		// nothing.
		if(!TextUtils.isEmpty(featureId)){
			new SaveFeatureReadLogThread(aty,featureId,App.getInstance().getToken()).start();
		}
	}
	/**
	 * Sends one screen hit per GAModel from the intent, then a custom-dimension hit built from
	 * gaParamModel and actionGA, all on new threads.
	 */
	private void addGA() {
		ArrayList<GAModel> gaModels = getIntent().getParcelableArrayListExtra(GAModel.class.getSimpleName());
		if (gaModels != null && !gaModels.isEmpty()) {
			for (GAModel gaModel : gaModels) {
				new Thread(() -> {
					// Joins the screen name and its params with slashes, e.g. screen "Top" with
					// params ["a","b"] gives "Top/a/b".
					StringBuilder sb = new StringBuilder(
							gaModel.getScreenName());
					List<String> params = gaModel.getParams();
					if (params != null && !params.isEmpty()) {
						for (String item : params) {
							sb.append("/");
							sb.append(item);
						}
					}
					tracker(sb.toString());
				}).start();
			}
		}
		// This catch covers only creating and starting the thread; exceptions inside the lambda
		// are not caught here.
		try {
			new Thread(() -> {
				if(("/CouponList/TOP/").equals(actionGA)){
					trackerCustomDimension(actionGA, null);
				}
				if (gaParamModel == null) {
					return;
				}
				// Without a name, the subtitle text currently shown is used, so the result depends
				// on what the handler has already set.
				if (TextUtils.isEmpty(gaParamModel.getName())) {
					gaParamModel.setName(feaFolderTitle.getText().toString());
				}
				Map<Integer, String> dimensionMap = MyNaviGAUtils.getGAUserParams(FeatureFolderActivity.this);
				StringBuilder sb = new StringBuilder();
				// Folder actions get the suffix "id,name", e.g. id 12 and name "Spring" give
				// "12,Spring". Every other action gets "otherName,id,name".
				if(("/Folder/").equals(actionGA)||("/Folder/Top/").equals(actionGA)||("/Folder/Top-Banner/").equals(actionGA)||("/Folder/FeatureList/").equals(actionGA)||("/Folder/subFeatureList/").equals(actionGA)||("/Folder/event/").equals(actionGA)){
					sb.append(gaParamModel.getId());
					sb.append(",");
					sb.append(gaParamModel.getName());
				}else{
					sb.append(gaParamModel.getOtherName());
					sb.append(",");
					sb.append(gaParamModel.getId());
					sb.append(",");
					sb.append(gaParamModel.getName());
				}


				try {
					// Custom dimension 40 is filled with the user ID only when
					// CommonUtil.isNumericZidai accepts it; any exception in this block skips this
					// hit and processing continues.
					if(PropertyUtils.getUserInfo(this)!=null && CommonUtil.isNumericZidai(PropertyUtils.getUserInfo(this).getUserID()) ){
						dimensionMap.put(40, PropertyUtils.getUserInfo(this).getUserID());
					}
					trackerCustomDimension("/Folder/" + gaParamModel.getId() + "," + gaParamModel.getName(), dimensionMap);
				}catch (Exception e){

				}
				if (!TextUtils.isEmpty(actionGA)) {
					// The two Article banner actions are reported under the Folder B-Banner and
					// S-Banner paths instead of their own action name.
					if ("/Article/B-area-Banner/".equals(actionGA)) {
						trackerCustomDimension("/Folder/B-Banner/" + sb.toString(), dimensionMap);
					} else if ("/Article/S-area-Banner/".equals(actionGA)) {
						trackerCustomDimension("/Folder/S-Banner/" + sb.toString(), dimensionMap);
					} else {
						trackerCustomDimension(actionGA + sb.toString(), dimensionMap);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		featureFolder_title.setTitle(getResources().getString(R.string.folder_title));
		featureFolder_title.setBackButton();
		featureFolder_title.setShareButton();
		featureFolder_title.setListener(listener);
		// The adapter starts with an empty list; featureFolderHandler replaces it with the loaded
		// folders.
		myDatas = new ArrayList<Folder>();
		featureFolderAdapter = new FeatureFolderAdapter(instance, myDatas);
		actionGA =  MyNaviGAUtils.getGAActionName(this);
		gaParamModel = (GAParamModel) getIntent().getSerializableExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
		featureFolderAdapter.setGAParams(actionGA,gaParamModel);
		featureFolderAdapter.setFeatureId(featureId);
		featureFolderList.setAdapter(featureFolderAdapter);
		// Runs on every layout pass. The update happens only for a positive height that differs
		// from the stored one, so setting bottomView's params does not re-trigger it endlessly.
		navigationButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			int measuredHeight = navigationButton.getHeight();
			if (measuredHeight > 0 && navigationButtonHeight != measuredHeight) {
				navigationButtonHeight = measuredHeight;
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
				layoutParams.height = measuredHeight;
				bottomView.setLayoutParams(layoutParams);
			}
		});
		navigationButton.setOnSpecialItemClickListener(new NavigationItemView.OnSpecialItemClickListener() {
			@Override
			public void toCloakClicked() {

			}

			@Override
			public void toQRClicked() {
				trackerEventByTap("movefooter_scan", null);
			}
		});
		scrollview.setScrollViewListener(this);

		// The loading view is dismissed later by featureFolderHandler, or by launchNoData or
		// launchDataError.
		if (!instance.isFinishing()) {
			loading.show();
		}
	}

	/**
	 * Set from the FEATURE extra in initParams.
	 */
	private String featureTitle = null;

	private TitleBarView.TitleBarListener listener = new TitleBarView.TitleBarListener() {

		@Override
		public void onClickTextViewButton() {

		}

		@Override
		public void onClickSaveButton() {
		}

		@Override
		public void onClickBackButton() {
		}

		@Override
		public void onClickShareButton() {
			// featureInfo is only set after a successful load, so before that the share tap does
			// nothing.
			if (null != featureInfo) {
				MyNaviOnekeyShare share = new MyNaviOnekeyShare();
				share.setmShareMailTitle(ShareTextUtils.getFeatureMailTitle(aty));
				share.setmShareMailText(ShareTextUtils.getFeatureMailContent(aty,
						featureInfo));
				share.setmShareSnsTitle(ShareTextUtils.getFeatureSnsTitle(aty));
				share.setmShareSnsText(ShareTextUtils.getFeatureSnsContent(aty,
						featureInfo));
				share.setTargetID(featureId);
				share.showShare(FeatureFolderActivity.this);
			}
		}
	};
	@Override
	public void onScrollChanged(ScrollView scrollView, int l, int i1, int i2, int i3) {
		// While scrolling, the navigation button's background drops to alpha 20 of 255;
		// onScrollStop restores it to fully opaque.
		navigationButton.getBackground().setAlpha(20);
	}

	@Override
	public void onScrollStop(ScrollView scrollView) {
		navigationButton.getBackground().setAlpha(255);
	}

	/**
	 * Created with the default constructor while the activity is constructed on the main thread,
	 * so its messages run there and may touch views.
	 */
	private Handler featureFolderHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Expects info.getData() to be a HashMap with keys FEATURE_LIST (the folders)
					// and FEATURE_INFO (the feature details).
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					myDatas = (List<Folder>)map.get("FEATURE_LIST");
					featureInfo = (FeatureInfo)map.get("FEATURE_INFO");
					// A title passed in the intent wins; the feature's own title is used only when
					// none was given.
					if(TextUtils.isEmpty(title)){
						if(null != featureInfo){
							feaFolderTitle.setText(featureInfo.getFeatureTitle());
						}
					} else {
						feaFolderTitle.setText(title);
					}
					featureFolderAdapter.setDatas(myDatas);
					// The share button is shown only when at least one folder came back.
					if (myDatas.size() > 0) {
						featureFolder_title.getShareButton().setVisibility(View.VISIBLE);
					} else {
						featureFolder_title.getShareButton().setVisibility(View.GONE);
					}
					break;
				// Sent by both launchNoData and launchDataError.
				case -1:
					featureFolder_title.getShareButton().setVisibility(View.GONE);
					break;
				default:
					break;
			}
			// Dismissed for every message, including the default case.
			if(null != loading){
				loading.dismiss();
			}
			// Runs after every message, so each retry after an error sends the analytics hits
			// again.
			addGA();
		}

	};

	@Override
	public void launchData(ResponseInfo info) {
		// The logic may call back on FeatureDataThread, so view changes go through runOnUiThread
		// and the handler.
		runOnUiThread(() -> {
					// Restores baseContentViews in case an earlier no-data or error view replaced
					// it.
					holdEmptyView.holdAndShow(baseContentViews);
				}
		);
		Message msg = featureFolderHandler.obtainMessage();

		msg.what = 0;
		msg.obj = info.getData();
		featureFolderHandler.sendMessage(msg);
	}

	@Override
	public void launchNoData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dismisses the loading view here as well; the handler's message also dismisses it
				// and hides the share button.
				holdEmptyView.showAndHold(EmptyMessageView.Type.NoData,baseContentViews);
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});

		Message msg = featureFolderHandler.obtainMessage();
		msg.what = -1;
		featureFolderHandler.sendMessage(msg);
	}

	@Override
	public void launchDataError(ErrorInfo info) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				holdEmptyView.showAndHold(EmptyMessageView.Type.NetworkError,baseContentViews);
				// Each error replaces the click listener, so tapping the error view starts a
				// single new fetch with the same ids.
				holdEmptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (loading != null) {
							loading.show();
						}
						new FeatureDataThread().start();
					}
				});
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
			}
		});

		Message msg = featureFolderHandler.obtainMessage();
		msg.what = -1;
		msg.obj = info;
		featureFolderHandler.sendMessage(msg);
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.i("ON PAUSE");
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Builds the request from the fields initParams set. Empty ids are left out, so a folder-only
	 * launch sends just token, folderId and appId.
	 */
	private class FeatureDataThread extends Thread {

		@Override
		public void run() {
			super.run();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", App.getInstance().getToken());

			// featureId and featureFolderId start as empty strings, so these checks never see
			// null.
			if (!featureId.equals("")) {
				params.put(FEATUREID, featureId);
			}

			if (!featureFolderId.equals("")) {
				params.put(FOLDERID, featureFolderId);
			}
			params.put("appId", app.getAppId());
			logic.getFolders(params);
		}
	}

	@Override
	protected void onDestroy() {
		int count = KJActivityManager.create().getCount();
		Logger.i(count);
		// Last activity on the stack: relaunch the app's entry screen
		if (isFinishing() && count == 1) {
			// The package manager's launch intent starts the app's launcher activity.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onDestroy();
	}
}
