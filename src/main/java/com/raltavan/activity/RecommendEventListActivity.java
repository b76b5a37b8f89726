/*
 * Shows recommended events related to one event, loaded ten at a time with pull-to-refresh and
 * load-more. onCreate reads the EventParamModel from the intent to get the event id and requests
 * page 0. onRefresh resets pageNo to 0, and onLoadMore requests the current pageNo. Each request
 * runs on a background thread; on success the UI thread merges the results into the adapter,
 * updates load-more availability and advances pageNo, and failures show a toast.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.EventListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.request.RecommendEventListRequest;
import com.raltavan.api.response.RecommendEventListResponse;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.TitleBarView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

public class RecommendEventListActivity extends RaltavanBaseActivity implements KJListView.KJListViewListener {

    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.eventListView)
    private KJListView eventListView;
    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;

    private LoadingView loadingView;
    private EventListAdapter eventListAdapter;
    private List<EventModel> eventModels;
    /**
     * Page size sent with each request; a full page is what enables load-more.
     */
    private final int PAGE_LEN = 10;
    /**
     * Next page to request; advanced on the UI thread only after a successful response.
     */
    private int pageNo;
    private EventParamModel eventParamModel;
    /**
     * -1 means no event id came with the intent, and the request is then sent without one.
     */
    private int eventId = -1;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_event_list);
    }

    @Override
    protected void changeFragment(BaseFragment newFragment) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuTitleView.setVisibility(View.GONE);

        titleBarView.setTitle(getString(R.string.event_detail_label_recommend));
        titleBarView.setBackButton();

        loadingView = new LoadingView(this);
        loadingView.show();

        // pullToRefresh属性
        eventListView.setPullRefreshEnable(true);
        eventListView.setPullLoadEnable(true);

        eventListAdapter = new EventListAdapter(this, null);
        eventListAdapter.setGaFromPageEventModel(eventParamModel);

        eventListView.setAdapter(eventListAdapter);
        eventListAdapter.setGaFromPage("/EventDetail/recommendEventList/");
        eventListView.setKJListViewListener(this);

        // 画面跳转时传来的参数
        Intent intent = getIntent();
        // The extra is keyed by the simple class name of EventParamModel.
        eventParamModel = (EventParamModel) intent.getSerializableExtra(EventParamModel.class.getSimpleName());
        if (eventParamModel != null) {
            // 获取事件ID
            eventId = eventParamModel.getEventId();
        }

        // 請求パラメータの設定
        pageNo = 0;

        // 请求接口
        updateEventListData(pageNo);
    }

    @Override
    public void onRefresh() {
        pageNo = 0;
        updateEventListData(pageNo);
    }

    @Override
    public void onLoadMore() {
        updateEventListData(pageNo);
    }

    /**
     * サーバ接続
     */
    private void updateEventListData(int pageNo) {
        // The pageNo parameter shadows the field: the request uses the passed value, while
        // this.pageNo++ below advances the field.
        new Thread(() -> {
            RecommendEventListRequest request = new RecommendEventListRequest();
            if (eventId != -1) {
                request.setEventId(String.valueOf(eventId));
            }
            request.setPageNo(String.valueOf(pageNo));
            request.setPageLen(String.valueOf(PAGE_LEN));

            try {
                RecommendEventListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // Both error cases throw so they share the catch path and its toast.
                if (response == null || (response.getCode() == -1 && !"NoResult".equals(response.getMsg()))) {
                    throw new Exception();
                }

                eventModels = response.getEvents();
                runOnUiThread(() -> {
                    updateUI(eventModels);
                    eventListView.stopRefreshData();
                    eventListView.stopLoadMore();
                    eventListView.setPullRefreshEnable(true);
                    // Load-more stays on only when exactly PAGE_LEN items came back. For example,
                    // 7 items disables it and 10 enables it, even if the next page turns out
                    // empty.
                    eventListView.setPullLoadEnable(!(eventModels == null || eventModels.size() != PAGE_LEN));
                    this.pageNo++;
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(this::requestErrorUpdateUI);
            } finally {
                // Posted in every case, so the initial loading view is dismissed after success as
                // well as after failure.
                runOnUiThread(() -> {
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                });
            }
        }).start();
    }

    private void requestErrorUpdateUI() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        eventListView.stopRefreshData();
        eventListView.stopLoadMore();
        Toast.makeText(this, getResources().getString(R.string.AE0005), Toast.LENGTH_SHORT).show();
    }

    private void updateUI(List<EventModel> eventModelData) {
        // Runs before pageNo is incremented, so pageNo is still the page just loaded; page 0
        // (first load or refresh) replaces the old items.
        if (pageNo == 0) {
            eventListAdapter.getData().clear();
        }
        addData(eventModelData);
    }

    /**
     * Appends into the adapter's own list. The empty view appears only when the combined list is
     * empty, so an empty later page keeps the earlier items.
     */
    private void addData(List<EventModel> eventModelList) {
        List<Object> dataItems = eventListAdapter.getData();
        if (eventModelList != null && eventModelList.size() > 0) {
            dataItems.addAll(eventModelList);
        }

        if (dataItems.size() > 0) {
            emptyMessageView.holdAndShow(eventListView);
            if (eventListAdapter != null) {
                eventListAdapter.update(dataItems);
            }
        } else {
            emptyMessageView.showAndHold(eventListView);
            emptyMessageView.setType(EmptyMessageView.Type.NoData);
        }
    }
}
