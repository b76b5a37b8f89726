/*
 * Lists notices fetched from the server for the current user. initData shows a progress dialog and
 * starts a worker thread. loadListData sends the token and the stored notice timestamp, then
 * either stores the list and posts a message to getResultHandler, or switches to the UI thread to
 * show the empty view as "no result" or "network error". The dialog is dismissed on each of these
 * paths, and the handler renders whatever listAnnouncement holds. The activity is also the
 * delegate of AnnouncementLogic, whose callbacks post to the same handler. Opening the screen
 * clears the new-notice flag, and leaving it re-checks unread messages.
 */
package com.raltavan.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.raltavan.R;
import com.raltavan.adapter.AnnouncementAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.Notice;
import com.raltavan.api.request.AnnouncementRequest;
import com.raltavan.api.response.AnnouncementResponse;
import com.raltavan.app.App;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.logic.AnnouncementLogic;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.TitleBarView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * お知らせ一覧画面
 *
 */
public class AnnouncementActivity extends RaltavanBaseActivity implements IDataLaunch {
	
	// タイトル
	@BindView(id = R.id.bv_announcement_title)
	private TitleBarView announcementTitle;
	
	@BindView(id = R.id.emptyView)
	private EmptyMessageView emptyView;
	
	@BindView(id = R.id.lv_announcement_menu)
	private KJListView lvAnnouncement;
	private AnnouncementAdapter daAnnouncement;
	private List<Notice> listAnnouncement;
	private Dialog progressDialog;
	private AnnouncementLogic logic;
	private List<Notice> notice;
	/**
	 * 表示元ページフラグ
	 */
	private String pageFlag = "";
	
	@Override
	protected void setContent() {
		setContentView(R.layout.announcement_layout);
	}

	@Override
	protected void initWidget() {

		super.initWidget();
		logic = new AnnouncementLogic(this);
		logic.setDelegate(this);		
		// Marks notices as seen as soon as the list opens.
		SharedPreferencesUtil.saveToFile(this, "has_new_notice", "no");

		Intent intent = this.getIntent();
		
		// Stays "" without the extra; it is passed to the adapter and becomes analytics dimension
		// 33 in onStart.
		if (intent.hasExtra("INTENT_EXTRA_NAME_PAGE_FLAG")) {
			pageFlag = intent.getStringExtra("INTENT_EXTRA_NAME_PAGE_FLAG");
		}
	}

	@Override
	protected void initData() {
		super.initData();
		announcementTitle.setBackButton();
		announcementTitle.setTitle(getResources().getString(R.string.announcement_title));

		listAnnouncement = new ArrayList<Notice>();
		daAnnouncement = new AnnouncementAdapter(this, listAnnouncement,logic);
		daAnnouncement.setPageFlag(pageFlag);
		lvAnnouncement.setAdapter(daAnnouncement);
		// Pull-to-refresh and load-more are both off, so the list is filled once per load.
		lvAnnouncement.setPullRefreshEnable(false);
		lvAnnouncement.setPullLoadEnable(false);
		// The dialog stays up until loadListData or the handler dismisses it; being cancelable,
		// the back key can also close it.
		progressDialog = ProgressDialog
				.show(aty, null, getString(R.string.loading));
		progressDialog.setCancelable(true);
		

		// The request runs off the main thread, and every view change goes back through the
		// handler or runOnUiThread.
		new Thread() {
			public void run() {
				super.run();
				loadListData();
			}
		}.start();
	}
	private void loadListData() {
		try {
			App app = ((App) getApplication());
			String token = app.getToken();
			String timestamp = SharedPreferencesUtil.getFromFile(aty,
					"notice_timestamp");
			AnnouncementRequest request = new AnnouncementRequest();
			request.setToken(token);
			request.setTimestamp(timestamp);
			AnnouncementResponse response = DefaultHttpApiClient
					.getDefaulRestApiClient().execute(request);
			// Only code 0 counts as success. A null response or any other code is turned into an
			// exception, so the catch below shows the network error view.
			if (response != null && response.getCode() == 0) {
				// A msg of "NoResult" means there is nothing to list, so the no-result view is
				// shown instead of the list.
				if (!"NoResult".equals(response.getMsg())) {
					// Written on the worker thread and read in the handler on the main thread
					// after the message is posted.
					listAnnouncement = response.getNotice();
					Message message = new Message();
					message.what = 1;
					getResultHandler.sendMessage(message);
				} else {
					runOnUiThread(() -> {
						emptyView.showAndHold(lvAnnouncement);
						emptyView.setType(EmptyMessageView.Type.NoSearchResult);
						progressDialog.dismiss();
					});
				}
			} else {
				// 通信異常が発生した場合の処理
				throw new Exception();
			}
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(() -> {
				emptyView.showAndHold(lvAnnouncement);
				emptyView.setType(EmptyMessageView.Type.NetworkError);
				// Tapping the error view runs loadListData again on a new thread, without showing
				// the progress dialog again.
				emptyView.setOnClickListener(view -> new Thread(this::loadListData).start());
				progressDialog.dismiss();
			});
		}
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there. It does
	 * not check msg.what: every message redraws the adapter from listAnnouncement.
	 */
	private Handler getResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			daAnnouncement.setListAnnouncement(listAnnouncement);
			daAnnouncement.notifyDataSetChanged();
			// A null or empty list shows the no-result view; otherwise the list is shown again.
			if(listAnnouncement==null||listAnnouncement.size()==0){
				
				emptyView.showAndHold(lvAnnouncement);
				emptyView.setType(EmptyMessageView.Type.NoSearchResult);
				
			}else{
				emptyView.holdAndShow(lvAnnouncement);
			}
			progressDialog.dismiss();
		}
	};

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	/**
	 * Posts message 2 with the error attached; the handler redraws from the current
	 * listAnnouncement, as it does for any other message.
	 */
	@Override
	public void launchDataError(ErrorInfo error) {
		Message msg = new Message();
		msg.what = 2;
		// 保存错误完成
		msg.obj = error;
		getResultHandler.sendMessage(msg);
		
		Throwable tr = error.getThrowable();
		// Socket errors are also sent as an analytics "error" event.
		if (tr instanceof SocketException) {
			trackerEvent("error", "notify",
					"network error");
		}
	}

	@Override
	public void launchData(ResponseInfo response) {
		// Only the first-page notice command is handled; other command types are ignored.
		if (response.getCommandType() == AnnouncementLogic.NOTICE_ACTION.NOTICE_FIRST) {
			Message msg = new Message();
			notice = (List<Notice>) response.getData();
			msg.what = 1;
			getResultHandler.sendMessage(msg);
		}
	}

	@Override
	public void launchNoData() {

	}
	@Override
	public void onStart() {
		super.onStart();
		HashMap<Integer, String> dimensions = new HashMap<Integer, String>();
		// Dimension 33 is added only when a page flag was passed.
		if (pageFlag != null && pageFlag.length() > 0) {
			dimensions.put(33, pageFlag);
		}
		trackerCustomDimension(
				"/Notice/NoticeList/", dimensions);
		// GA　カスタム寸法
		String screenNameCustomDimention = "/Notice/";
		// A second screen view is tracked under "/Notice/" with no dimensions.
		trackerCustomDimension(screenNameCustomDimention, new HashMap<>());
	}
	
	@Override
	protected void onDestroy() {
		// Re-checks unread messages as the list closes, after initWidget has cleared the
		// new-notice flag.
		MessageUpdateUtils.checkUnreadMessage(this);
		super.onDestroy();
	}
}
