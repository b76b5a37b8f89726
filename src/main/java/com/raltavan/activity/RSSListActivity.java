/*
 * Shows RSS articles fetched in one server request and lets the user filter them by category
 * through a popup menu. onCreate wires the views, shows a loading overlay and calls
 * updateRSSListDatas. That method fetches on a background thread, stores the categories and
 * articles in fields, and then refreshes the category menu and the list on the UI thread through
 * updateMenu, updateList and addData. Picking a category records its name, rebuilds
 * filterRSSModels from rssModelList and pushes that subset to the adapter without a new request.
 * Failures go through requestErrorUpdateUI, and on destroy the activity starts MainActivity unless
 * a recent task is based on it.
 */
package com.raltavan.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.RSSListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.GAModel;
import com.raltavan.api.model.PushMessage;
import com.raltavan.api.model.RSSCategoryModel;
import com.raltavan.api.model.RSSModel;
import com.raltavan.api.request.RSSListRequest;
import com.raltavan.api.response.RSSListResponse;
import com.raltavan.app.App;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.RSSCategoryPopupWindow;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * Receives menu-title clicks, list pull callbacks (both pulls stay disabled) and popup dismissal.
 */
public class RSSListActivity extends RaltavanBaseActivity implements OnItemClickListener, KJListView.KJListViewListener,
        PopupWindow.OnDismissListener {

    @BindView(id = R.id.rssTitleBarView)
    private TitleBarView titleBarView;
    @BindView(id = R.id.rootView)
    private View rootView;
    @BindView(id = R.id.loadingGradationView)
    private View loadingGradationView;
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;
    @BindView(id = R.id.rssListView)
    private KJListView rssListView;
    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;
    @BindView(id = R.id.menuBottomView)
    private View menuBottomView;
    @BindView(id = R.id.categoryMenuView)
    private MenuItemView categoryMenuView;

    private RSSCategoryPopupWindow rssCategoryPopupWindow;
    private RSSListAdapter rssListAdapter;
    /**
     * Categories from the last response; the menu title row is shown only when there is more than
     * one.
     */
    private List<RSSCategoryModel> rssCategoryModels;
    /**
     * Full article list from the last response; category filtering always starts from this list.
     */
    private List<RSSModel> rssModelList;
    /**
     * Rebuilt from scratch by selectedCategoryData on every category selection.
     */
    private List<RSSModel> filterRSSModels;
    private LoadingView loadingView;
    public final String UNLAWFULNESS_VALUE = "-100";
    /**
     * Holds a category name, not an id, set in onCategorySelected; starts as "" and is compared
     * with the "all" label and UNLAWFULNESS_VALUE.
     */
    private String rssCategorySelectedIdRecord = "";

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_rss_list);
    }

    @Override
    protected void changeFragment(BaseFragment newFragment) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarView.setBackButton();
        titleBarView.setTitle(getResources().getString(R.string.rss_note));

        // ga
        sendGA();

        // A NoData state has nothing to retry, so only other types such as NetworkError trigger a
        // reload on tap.
        emptyMessageView.setOnClickListener(v -> {
            if (EmptyMessageView.Type.NoData == emptyMessageView.getType()) {
                return;
            }
            if (loadingView != null && !loadingView.isShowing()) {
                loadingView.show();
            }
            updateRSSListDatas();
        });

        rootView.setOnClickListener(v -> dismissAllMenu());

        // onInit and onInitNotFind report the result of setInitCategoryParams; onCategorySelected
        // does client-side filtering only.
        rssCategoryPopupWindow = new RSSCategoryPopupWindow(this, menuBottomView, new RSSCategoryPopupWindow.OnCategorySelectListener() {
            @Override
            public void onInit(RSSCategoryModel RSSCategoryModel) {
                if (RSSCategoryModel == null) {
                    return;
                }
                categoryMenuView.setName(RSSCategoryModel.getCategory());
            }

            @Override
            public void onInitNotFind() {
                categoryMenuView.setName(getResources().getString(R.string.event_list_menu_all_category));
            }

            @Override
            public void onCategorySelected(RSSCategoryModel RSSCategoryModel) {
                // A null selection resets the record to "", and no list update follows.
                rssCategorySelectedIdRecord = RSSCategoryModel == null ? "" : RSSCategoryModel.getCategory();
                if (RSSCategoryModel != null) {
                    categoryMenuView.setName(RSSCategoryModel.getCategory());
                    // The filter must be rebuilt before updateList reads filterRSSModels.
                    selectedCategoryData();
                    List<RSSModel> rssChoiceModelList = updateList(filterRSSModels);
                    if (null == rssChoiceModelList || rssChoiceModelList.size() == 0) {
                        requestErrorUpdateUI(EmptyMessageView.Type.NoData);
                    }
                    onClose();
                }
            }

            @Override
            public void onClose() {
                dismissAllMenu();
            }
        });
        rssCategoryPopupWindow.setOnDismissListener(this);

        menuTitleView.setOnItemClickListener(this);

        // The whole list comes from one request, so onRefresh and onLoadMore do nothing and
        // pulling stays off.
        rssListView.setPullRefreshEnable(false);
        rssListView.setPullLoadEnable(false);
        // The adapter starts with no data and is filled by addData once the response arrives.
        rssListAdapter = new RSSListAdapter(this, null, new RSSListAdapter.RSSListItemInterface() {
            @Override
            public void onItemClick() {

            }
        });
        rssListView.setAdapter(rssListAdapter);
        rssListView.setKJListViewListener(this);

        loadingView = new LoadingView(this);
        loadingView.show();

        updateRSSListDatas();
    }

    /**
     * If the record equals the "all" label, every model is copied; otherwise only models whose
     * category name equals the record are copied. With the initial "" record, only models whose
     * category name is "" would match. Reads rssModelList, which updateRSSListData sets.
     */
    private void selectedCategoryData() {
        filterRSSModels = new ArrayList<RSSModel>();
        for (RSSModel model : rssModelList) {
            if (getResources().getString(R.string.event_list_menu_all_category).equals(rssCategorySelectedIdRecord)) {
                filterRSSModels.add(model);
                continue;
            }

            if (rssCategorySelectedIdRecord.equals(model.getCategoryName())) {
                filterRSSModels.add(model);
            }
        }
    }

    /**
     * The gradation overlay shown here is hidden again in the finally block of updateRSSListData.
     */
    private void updateRSSListDatas() {
        loadingGradationView.setVisibility(View.VISIBLE);
        updateRSSListData();
    }

    private void updateRSSListData() {
        // Fields are written on this worker thread and read afterwards inside runnables posted to
        // the UI thread.
        new Thread(() -> {
            App app = App.getInstance();
            RSSListRequest request = new RSSListRequest();
            request.setAppId(app.getAppId());
            request.setToken(app.getToken());

            try {
                RSSListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // A null response counts as an error, and so does code -1 with any message other
                // than "NoResult". Code -1 with "NoResult" continues and usually ends in the
                // NoData state.
                if (null == response
                        || (response.getCode() == -1 && !"NoResult".equals(response.getMsg()))) {
                    runOnUiThread(() -> requestErrorUpdateUI(EmptyMessageView.Type.NetworkError));
                    return;
                }

                rssCategoryModels = response.getCategoryNames();
                rssModelList = response.getRssArticles();

                runOnUiThread(() -> {
                    updateMenu();
                    List<RSSModel> rssChoiceModelList = updateList(rssModelList);
                    if (null == rssChoiceModelList || rssChoiceModelList.size() == 0) {
                        requestErrorUpdateUI(EmptyMessageView.Type.NoData);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions show NoData rather than NetworkError.
                runOnUiThread(() -> requestErrorUpdateUI(EmptyMessageView.Type.NoData));
            } finally {
                // Runs after success, error or exception, and is posted after the success
                // runnable. The loading view and overlay are therefore cleared last in every case.
                runOnUiThread(() -> {
                    rssListView.setPullRefreshEnable(false);
                    rssListView.setPullLoadEnable(false);
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    loadingGradationView.setVisibility(View.GONE);
                });
            }
        }).start();
    }

    /**
     * Only NetworkError also hides the category menu row; every type replaces the list with the
     * empty-message view.
     */
    private void requestErrorUpdateUI(EmptyMessageView.Type emptyType) {
        if (emptyType == EmptyMessageView.Type.NetworkError) {
            menuTitleView.setVisibility(View.GONE);
        }
        emptyMessageView.showAndHold(rssListView);
        emptyMessageView.setType(emptyType);
    }

    @Override
    public void onClicked(int index, boolean show) {
        DeviceUtils.packupKeyboard(this);
        dismissAllMenu();
        if (!show) {
            return;
        }
        showMenu(index);
    }

    /**
     * Tracks the list screen, then any screen name passed in GAUtils.GA_SCREEN_MIGRATE, then a
     * push path with the push id when the push extra is present. Exceptions while reading the
     * extras are printed and ignored.
     */
    private void sendGA() {
        tracker("/RssList/");

        actionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        if (actionGA != null) {
            tracker(actionGA);
        }

        try {
            if (getIntent().hasExtra("Constants.PUSH_PARAM")) {
                PushMessage pushMessage = (PushMessage) getIntent().getSerializableExtra("PUSH");
                GAModel gaModel = new GAModel();
                gaModel.setScreenName("/RssList/Push");
                if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getPushId())) {
                    tracker("/RssList/Push/" + pushMessage.getPushId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the empty view, sets menu visibility from the category count (one category → hidden),
     * shows the list, then delegates to addData.
     */
    private List<RSSModel> updateList(List<RSSModel> dataItems) {
        emptyMessageView.setVisibility(View.GONE);
        if (null != rssCategoryModels && rssCategoryModels.size() > 1) {
            menuTitleView.setVisibility(View.VISIBLE);
        } else {
            menuTitleView.setVisibility(View.GONE);
        }
        rssListView.setVisibility(View.VISIBLE);
        return addData(dataItems);
    }

    private List<RSSModel> addData(List<RSSModel> dataItems) {
        // A null list is treated as empty. The same list is returned so callers can test it for
        // empty.
        if (dataItems != null && dataItems.size() > 0) {
            emptyMessageView.holdAndShow(rssListView);
            if (rssListAdapter != null) {
                rssListAdapter.update(dataItems);
            }
        } else {
            emptyMessageView.showAndHold(rssListView);
            emptyMessageView.setType(EmptyMessageView.Type.NoData);
        }
        return dataItems;
    }

    /**
     * The menu label is set before the popup receives the new category data.
     */
    public void updateMenu() {
        initSetMenu();
        rssCategoryPopupWindow.setData(rssCategoryModels);
    }

    /**
     * When the record equals UNLAWFULNESS_VALUE, the "all" label is set directly. Any other value,
     * including the initial "", is looked up by the popup, which answers through onInit or
     * onInitNotFind.
     */
    private void initSetMenu() {
        String allType = getResources().getString(R.string.event_list_menu_all_category);
        if (UNLAWFULNESS_VALUE.equals(rssCategorySelectedIdRecord)) {
            categoryMenuView.setName(allType);
        } else {
            rssCategoryPopupWindow.setInitCategoryParams(rssCategorySelectedIdRecord);
        }
    }

    /**
     * The bar highlight is applied for any position, but only position 0 opens the category popup.
     */
    private void showMenu(int position) {
        menuBottomView
                .setBackgroundResource(R.color.color_bg_map_menu_bar_selected);
        if (position == 0) {
            rssCategoryPopupWindow.setRSSCategorySelectedIdRecord(rssCategorySelectedIdRecord);
            rssCategoryPopupWindow.show(menuBottomView);
        }
    }

    /**
     * Also called from onDismiss, so closing the popup by touching outside still resets the bar
     * colour and title selection.
     */
    private void dismissAllMenu() {
        menuBottomView
                .setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);
        if (rssCategoryPopupWindow.isShowing()) {
            rssCategoryPopupWindow.dismiss();
        }
        menuTitleView.setAllUnSelect();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDismiss() {
        dismissAllMenu();
    }

    @Override
    protected void onDestroy() {
        // メイン画面が起動していない場合、メイン画面へ遷移する。
        if (!isExistMainActivity(MainActivity.class)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

        super.onDestroy();
    }

    /**
     * Returns false when the class does not resolve to an activity. Otherwise it scans up to 10
     * recent tasks for one whose base activity is that component. On Android 5.0 and later,
     * getRunningTasks returns only the caller's own tasks.
     */
    private boolean isExistMainActivity(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取最近的10个任务的信息

            ActivityManager.RunningTaskInfo info = taskInfoList.get(0);
            int num = taskInfoList.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break; // 跳出循环，优化效率
                }
            }
        }
        return flag;
    }
}
