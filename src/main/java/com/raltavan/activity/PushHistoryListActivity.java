package com.raltavan.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.raltavan.R;
import com.raltavan.adapter.PushHistoryAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.api.request.PushHistoryListRequest;
import com.raltavan.api.response.PushHistoryListResponse;
import com.raltavan.thread.CheckUnreadMessageThread;
import com.raltavan.utils.MessageUpdateUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.TitleBarView;

import db.Selector;
import db.util.DatabaseUtil;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Push message history screen. New messages are fetched from the server into the local database,
 * and the list is then paged out of that database, 20 rows at a time.
 */
public class PushHistoryListActivity extends RaltavanBaseActivity implements KJListView.KJListViewListener, TitleBarView.TitleBarEditListener  {
	
	public static final String INTENT_PUSH_CHECK_FINISH = PushHistoryListActivity.class.getSimpleName() + ".intent_push_check_finish";

	@BindView(id = R.id.titleBarView)
	private TitleBarView titleBarView;
	
	@BindView(id = R.id.emptyMessageView)
	private EmptyMessageView emptyMessageView;

	@BindView(id = R.id.kjListView)
	private KJListView pushListView;

	@BindView(id = R.id.deleteButton)
	private Button deleteButton;
	
	private LoadingView loadingView;

	/**
	 * Page size for database reads. A read that returns fewer rows than this is taken as the last
	 * page, and pull-to-load is switched off.
	 */
	private final int COUNT_EVERY_PAGE = 20;
	
	/**
	 * Offset of the next database page. It grows by COUNT_EVERY_PAGE only when a read returns
	 * rows, and refresh resets it to 0.
	 */
	private int startNumber = 0;

	private List<PushInfoModel> pushInfoModels;

	private PushHistoryAdapter pushHistoryAdapter;
	
	private Handler handler = new Handler();
	
	@Override
	protected void changeFragment(BaseFragment newFragmen) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleBarView.setTitle(getResources().getString(R.string.push_list));
		titleBarView.setBackButton();
		titleBarView.setEditButton();
		titleBarView.setEditListener(this);
		
		pushListView.setPullRefreshEnable(true);
		pushListView.setPullLoadEnable(true);
		pushListView.setKJListViewListener(this);
		deleteButton.setOnClickListener((v) -> {
			if (null == pushHistoryAdapter) return;
			new Thread(() -> {
				// This runs on a worker thread. Deleted rows are only flagged with locationDelete
				// and saved, so they stay in the database and loadDataFromDB filters them out.
				List<PushInfoModel> deletePushInfos = pushHistoryAdapter.getDeletePushInfos();
				// mark the selected messages as deleted locally
				if (deletePushInfos != null && deletePushInfos.size() > 0) {
					for (PushInfoModel pushInfo : deletePushInfos) {
						pushInfo.setLocationDelete(true);
						DatabaseUtil.saveOrUpdate(pushInfo);
					}
				}
				if (deletePushInfos != null && deletePushInfos.size() > 0) {
					List<PushInfoModel> pushInfoModels = new ArrayList<PushInfoModel>();
					// keep only the messages that were not deleted
					for (PushInfoModel pushinfo : this.pushInfoModels) {
						if (!deletePushInfos.contains(pushinfo)) {
							pushInfoModels.add(pushinfo);
						}
					}
					startNumber -= this.pushInfoModels.size() - pushInfoModels.size();
					runOnUiThread(() -> {
						titleBarView.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_EDIT);
						pushHistoryAdapter.update(this.pushInfoModels = pushInfoModels);
						// Passing 2 (any value other than 1) switches the adapter back to LOOK
						// mode and hides the delete button.
						onClickEditButton(TitleBarView.EDIT_BTN_STATUS_CANCEL);
					});
				}
				// This runs even when nothing was selected, so the empty view appears whenever the
				// adapter ends up with no rows.
				runOnUiThread(() ->{
					if (pushHistoryAdapter != null && pushHistoryAdapter.getCount() == 0) {
						emptyMessageView.showAndHold(EmptyMessageView.Type.NoSearchResult,pushListView);
					}
				});
			}).start();
		});
		loadingView = new LoadingView(this);
		loadingView.show();
		refresh();
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_push_history_list);
	}

	/**
	 * Fetches new push messages from the server, stores them and reloads the first page.
	 */
	private void refresh() {
		new Thread(() -> {
			// timestamp of the newest push message already fetched
			SharedPreferences pushHistoryUpdateTimestamp = getSharedPreferences("push_history_update_timestamp", Context.MODE_PRIVATE);
			// A value of 0 on first use asks the server for messages from the start.
			long timestamp = pushHistoryUpdateTimestamp.getLong("timestamp", 0);

			Log.d(CheckUnreadMessageThread.class.getSimpleName(), "\u83b7\u53d6push\u4e00\u89c8\u65f6 timestamp = " + timestamp);

			PushHistoryListRequest pushHistoryListRequest = new PushHistoryListRequest();
			pushHistoryListRequest.setPushTimeFrom(String.valueOf(timestamp));
			try {
				PushHistoryListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(pushHistoryListRequest);
				// A code of -1 with the message "NoResult" means there are no new messages, which
				// is not an error. Any other -1, or a null response, goes to the catch block. The
				// finally block still redraws from the current list.
				if (response == null || response.getCode() == -1 && !"NoResult".equals(response.getMsg())) {
					throw new SocketException();
				}
				List<PushInfoModel> pushInfos = response.getPushInfos();
				List<PushInfoModel> localPushInfos = DatabaseUtil.findAll(PushInfoModel.class, null);
				if (pushInfos != null && pushInfos.size() > 0) {
					// Only the first fetched item's timestamp is saved as the next starting point.
					// This relies on the server returning the newest message first.
					long pushDateTimestamp = pushInfos.get(0).getPushDateTimestamp();
					if (pushDateTimestamp > 0) {
						pushHistoryUpdateTimestamp.edit().putLong("timestamp", pushDateTimestamp).commit();
					}

					// merge the fetched messages into the local ones
					for (PushInfoModel pushInfo : pushInfos) {
						if (localPushInfos != null && localPushInfos.size() > 0) {
							for (PushInfoModel localPushInfo : localPushInfos) {
								// When the pushId is already stored, the local row is saved
								// instead. Its clicked and deleted flags are kept and only its
								// timestamp is updated.
								if (localPushInfo.getPushId().equals(pushInfo.getPushId())) {
									localPushInfo.setPushDateTimestamp(pushInfo.getPushDateTimestamp());
									pushInfo = localPushInfo;
								}
							}
						}
						// Type 0 marks a stored history row. PushtipsActivity looks rows up with
						// pushType = 0.
						pushInfo.setPushType(0);
						DatabaseUtil.saveOrUpdate(pushInfo);
					}
				}
				// The offset is reset before reloading so the first page is read again from the
				// top of the database.
				startNumber = 0;
				int loadDataFromDB = loadDataFromDB(true);
				// fewer than a full page means there is nothing more to load
				if (loadDataFromDB < COUNT_EVERY_PAGE) {
					runOnUiThread(() -> {
						pushListView.setPullLoadEnable(false);
					});
				} else {
					runOnUiThread(() -> {
						pushListView.setPullLoadEnable(true);
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				runOnUiThread(() -> {
					updateUI();
					pushListView.stopPullRefresh();
					pushListView.setPullRefreshEnable(true);
					if (null != loadingView && loadingView.isShowing())
						loadingView.dismiss();
				});
			}
		}).start();
	}

	/**
	 * Loads the next page from the local database.
	 */
	private void loadMore() {
		new Thread(() -> {
			int loadDataFromDB = loadDataFromDB(false);
			runOnUiThread(() -> {
				updateUI();
				pushListView.stopLoadMore();
				// only a full page may be followed by more data
				pushListView.setPullLoadEnable(!(loadDataFromDB< 20));
			});
		}).start();
	}
	/**
	 * 
	 * @param isRefresh true to clear the list and reload from the start, false to append the next page
	 * @return number of records loaded
	 */
	private synchronized int loadDataFromDB(boolean isRefresh) {
		int selectCount = 0;
		// messages not deleted locally, newest first, one page at a time
		Selector selector = new Selector("locationDelete", "=", false);
		// Rows are ordered by pushDateTimestamp with the flag true, then read from offset
		// startNumber with up to COUNT_EVERY_PAGE rows. For example, the third page covers offsets
		// 40 to 59.
		selector.orderBy("pushDateTimestamp", true).limit(this.startNumber, COUNT_EVERY_PAGE);
		List<PushInfoModel> pushInfoModels = DatabaseUtil.findAll(PushInfoModel.class, selector);
		// A refresh starts a new list and a page goes into a copy: the list the adapter holds
		// changes only when updateUI hands it the new one on the UI thread.
		this.pushInfoModels = isRefresh || null == this.pushInfoModels ? new ArrayList<>() : new ArrayList<>(this.pushInfoModels);
		if (pushInfoModels != null && pushInfoModels.size() > 0) {
			this.pushInfoModels.addAll(pushInfoModels);
			this.startNumber += COUNT_EVERY_PAGE;
		}
		// Returns 0 when the query yields null, which callers treat as the last page.
		if (pushInfoModels != null) selectCount = pushInfoModels.size();
		return  selectCount;
	}

	private void updateUI() {
		// Status 1 enables the edit button only when there are messages.
		titleBarView.setEditButtonStatus(pushInfoModels != null && pushInfoModels.size() > 0 ? 1
				: 0);
		if (pushInfoModels != null && pushInfoModels.size() > 0) {
			if (pushHistoryAdapter == null) {
				pushHistoryAdapter = new PushHistoryAdapter(this, pushInfoModels);
				pushListView.setAdapter(pushHistoryAdapter);
			} else {
				pushHistoryAdapter.update(pushInfoModels);
			}
		} else {
			emptyMessageView.showAndHold(pushListView);
			emptyMessageView.setType(EmptyMessageView.Type.NoSearchResult);
		}
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		// Loading the next page is delayed by 500 ms, and loadMore does the work on a worker
		// thread.
		handler.postDelayed(() -> loadMore(), 500);
	}

	@Override
	public void getEditButtonStatus(int status) {
	}

	@Override
	public void onClickEditButton(int status) {
		// Status 0 hides the button when the adapter has no data (or there is no adapter yet);
		// otherwise the title bar's own edit/cancel toggle is left as it is.
		if (pushHistoryAdapter == null || pushHistoryAdapter.getData() == null || pushHistoryAdapter.getData().size() <= 0) {
			titleBarView.setEditButtonStatus(TitleBarView.EDIT_BTN_STATUS_HIDDEN);
		}
		// Status 1 enters delete mode. Any other value returns to view mode.
		if (status != TitleBarView.EDIT_BTN_STATUS_EDIT) {
			if (pushHistoryAdapter != null) {
				pushHistoryAdapter.setType(PushHistoryAdapter.Type.LOOK);
				deleteButton.setVisibility(View.GONE);
			}
		} else {
			if (pushHistoryAdapter != null) {
				pushHistoryAdapter.setType(PushHistoryAdapter.Type.DELETE);
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		// recheck the unread message count when leaving the list
		MessageUpdateUtils.checkUnreadMessage(this);
		super.onDestroy();
	}

}
