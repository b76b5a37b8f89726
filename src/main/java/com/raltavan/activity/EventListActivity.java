/*
 * Lists events fetched page by page from a remote API, filtered by area, date range and category
 * chosen in three popup menus that hang under a menu bar. The filter state lives in
 * selectedAreaIds, selectedDates and eventCategorySelectedIdRecord. onCreate can seed it from an
 * optional EventParamModel intent extra. After that, every filter change, reset, retry,
 * pull-to-refresh and load-more goes through updateEventListData, which builds an EventListRequest
 * on a background thread. The response is stored in fields and applied on the UI thread:
 * updateMenu feeds the popups, updateList and addData fill the adapter, and pageNo advances after
 * each successful response. Invalid link values are marked with UNLAWFULNESS_VALUE or the two date
 * error flags. These switch the request into list mode and make the menus show the "please select"
 * text.
 */
package com.raltavan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.adapter.EventListAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.EventPopularAreaModel;
import com.raltavan.api.request.EventListRequest;
import com.raltavan.api.response.EventListResponse;
import com.raltavan.location.model.RaltaVanLocationModel;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.utils.DateUtil;
import com.raltavan.utils.DeviceUtils;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.EmptyMessageView.Type;
import com.raltavan.views.EventCategoryPopupWindow;
import com.raltavan.views.EventListAreaPopupWindow;
import com.raltavan.views.EventListDatePopupWindow;
import com.raltavan.views.LoadingView;
import com.raltavan.views.MenuItemView;
import com.raltavan.views.MenuTitleView;
import com.raltavan.views.OnItemClickListener;
import com.raltavan.views.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.ui.widget.KJListView;

/**
 * イベント一覧画面
 */
public class EventListActivity extends RaltavanBaseActivity implements OnItemClickListener, KJListView.KJListViewListener, PopupWindow.OnDismissListener {

    /**
     * 日付フォーマット
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Month and day without leading zeros, used only for the date menu label, with the two ends
     * joined by " ~ ".
     */
    public static final SimpleDateFormat DATE_FORMAT_MENU_SHOW = new SimpleDateFormat("M/d");
    /**
     * Format of the start and end dates in EventParamModel. onCreate parses with it and formats
     * the result back, and it accepts the value only if the text is unchanged. A SimpleDateFormat
     * parse is lenient by default, so a month of 13 still parses, but it formats back differently
     * and is rejected.
     */
    public static final SimpleDateFormat DATE_FORMAT_LINK = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 数値改ざん状態を表す値
     */
    public final int UNLAWFULNESS_VALUE = -100;

    /**
     * 一ページのデータ数
     */
    private final int PAGE_LEN = 20;

    /**
     * タイトルバー
     */
    @BindView(id = R.id.titleBarView)
    private TitleBarView titleBarView;

    /**
     * メニューバーの下にあるグレーの線
     */
    @BindView(id = R.id.menuBottomView)
    private View menuBottomView;

    /**
     * 検索エリアグローバルナビ
     */
    @BindView(id = R.id.menuTitleView)
    private MenuTitleView menuTitleView;

    /**
     * イベントリスト
     */
    @BindView(id = R.id.eventListView)
    private KJListView eventListView;

    /**
     * 「都道府県」メニュー
     */
    @BindView(id = R.id.areaMenuView)
    private MenuItemView areaMenuView;

    /**
     * 「日付」メニュー
     */
    @BindView(id = R.id.dateMenuView)
    private MenuItemView dateMenuView;

    /**
     * 「ジャンル」メニュー
     */
    @BindView(id = R.id.categoryMenuView)
    private MenuItemView categoryMenuView;

    /**
     * 空ページ
     */
    @BindView(id = R.id.emptyMessageView)
    private EmptyMessageView emptyMessageView;

    /**
     * Tapping the root view closes any open popup menu.
     */
    @BindView(id = R.id.rootView)
    private View rootView;

    /**
     * 地域選択
     */
    private EventListAreaPopupWindow eventListAreaPopupWindow;

    /**
     * 催し物区分
     */
    private EventCategoryPopupWindow eventCategoryPopupWindow;

    /**
     * 日付区分
     */
    private EventListDatePopupWindow eventListDatePopupWindow;

    /**
     * イベント一覧アダプター
     */
    private EventListAdapter eventListAdapter;

    /**
     * 現在検索ページ
     */
    private int pageNo;

    /**
     * 読みこみ中
     */
    private LoadingView loadingView;

    /**
     * ローディング中の画面のグラデーションView
     */
    @BindView(id = R.id.loadingGradationView)
    private View loadingGradationView;

    /**
     * 頻繁に使う地域モデル一覧
     */
    private List<EventPopularAreaModel> popularAreaModels;

    /**
     * カテゴリモデル一覧
     */
    private List<EventCategoryModel> eventCategoryModels;

    /**
     * レコメンドイベントモデル一覧
     */
    private List<EventModel> eventRecommendModels;

    /**
     * EventModel一覧
     */
    private List<EventModel> eventModels;

    /**
     * パラメータ設定
     */
    private EventParamModel eventParamModel;

    /**
     * 頻繁に使う地域メニューに示すモデル
     */
    private EventPopularAreaModel menuPopularArea;

    /**
     * 催し物区分メニューに示すモデル
     */
    private EventCategoryModel menuEventCategory;

    /**
     * 地域メニュー選択ID
     */
    private int[] selectedAreaIds = new int[]{-1, -1};

    /**
     * 日付メニュー選択日付
     */
    private Date[] selectedDates = new Date[2];

    /**
     * 催し物区分メニュー選択ID
     */
    private int eventCategorySelectedIdRecord = -1;

    /**
     * リンクから画面遷移する場合、開始時間がパラメータエラーかどうか
     */
    private boolean startDataInitParamsError = false;

    /**
     * リンクから画面遷移する場合、終了時間がパラメータエラーかどうか
     */
    private boolean endDataInitParamsError = false;

    /**
     * Set by sendGA to "TOP" or "AREA" depending on the migrate extra, and left empty otherwise.
     * onCreate hands it to the adapter, so sendGA must run before the adapter is set up.
     */
    private String gaFromPage = "";

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_event_list);
    }

    /**
     * The order matters here. The popups are built before any request, because updateMenu and
     * dismissAllMenu use them without null checks. The intent parameters are read before the first
     * load, so that load already carries the link filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBarView.setTitle(getString(R.string.attribute_string));
        titleBarView.setBackButton();
        titleBarView.setRightView(R.drawable.ic_event_list_reset_all, getString(R.string.event_list_menu_reset));
        titleBarView.setListener(new TitleBarView.TitleBarListener() {
            @Override
            public void onClickShareButton() {
            }

            // The right title-bar button carries the reset label. It clears all three filters to
            // their "none" values (-1, null, -1), pushes the cleared ids into the area and
            // category popups, resets the labels, and reloads page 0 with recommendations.
            @Override
            public void onClickSaveButton() {
                // The loading view is shown only when it is not already visible, so repeated taps
                // do not show it twice.
                if (loadingView != null && !loadingView.isShowing()) {
                    loadingView.show();
                }
                selectedAreaIds[0] = -1;
                selectedAreaIds[1] = -1;
                eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);
                areaMenuView.setName("");

                selectedDates[0] = null;
                selectedDates[1] = null;
                dateMenuView.setName(getString(R.string.event_list_menu_all_date));

                eventCategorySelectedIdRecord = -1;
                eventCategoryPopupWindow.setInitCategoryParams(eventCategorySelectedIdRecord);
                categoryMenuView.setName("");

                pageNo = 0;
                updateEventListData(true, pageNo);
            }

            @Override
            public void onClickBackButton() {
            }

            @Override
            public void onClickTextViewButton() {
            }
        });

        // 吸収
        loadingGradationView.setOnClickListener(view -> {});

        // In the NoData state a tap does nothing. Any other type, such as a network error, retries
        // the search from page 0.
        emptyMessageView.setOnClickListener(view -> {
            if (emptyMessageView.getType() == Type.NoData) {
                return;
            }
            if (loadingView != null && !loadingView.isShowing()) {
                loadingView.show();
            }
            pageNo = 0;
            updateEventListData(true, pageNo);
        });

        rootView.setOnClickListener(view -> {
            dismissAllMenu();
        });

        // Each popup is anchored below menuBottomView and reports back through its listener. The
        // activity also registers itself as the dismiss listener.
        eventListAreaPopupWindow = new EventListAreaPopupWindow(this, menuBottomView, new EventListAreaPopupWindow.OnAreaSelectListener() {
            @Override
            public void onInit(EventPopularAreaModel areaModels) {
                // Builds the area label from the model the popup reports. For a root area the root
                // name comes first with no separator, so the label is the root name followed by
                // the area name.
                if (areaModels != null) {
                    StringBuilder sb = new StringBuilder();
                    if (areaModels.isRoot()) {
                        sb.append(areaModels.getRootName());
                    }
                    sb.append(areaModels.getAreaName());
                    areaMenuView.setName(sb.toString());
                }
            }

            @Override
            public void onInitNotFind() {
                // Level 1 is set to -2 rather than -1. Because updateEventListData treats only
                // {-1, -1} as "no area", a later request sends areaId "-2". The label falls back
                // to the popular area name from the last response, or to the "please select" text.
                selectedAreaIds[0] = -2;
                selectedAreaIds[1] = -1;
                eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);
                if (menuPopularArea != null) {
                    areaMenuView.setName(TextUtils.isEmpty(menuPopularArea.getAreaName()) ? getResources().getString(R.string.event_list_menu_please_select) : menuPopularArea.getAreaName());
                } else {
                    areaMenuView.setName(getResources().getString(R.string.event_list_menu_please_select));
                }
            }

            @Override
            public void onAreaSelected(EventPopularAreaModel model, EventPopularAreaModel childModel) {
                // If both are null, the selection is cleared. Otherwise the child id takes
                // priority in the request. For example, parent 13 with no child gives {13, -1} and
                // areaId "13", while parent 13 with child 131 sends "131". The label comes from
                // the child when there is one.
                if (model == null && childModel == null) {
                    selectedAreaIds[0] = -1;
                    selectedAreaIds[1] = -1;
                    areaMenuView.setName("");
                    EventListActivity.this.trackerEventByTap("eventList_area", "");
                } else {
                    selectedAreaIds[0] = model != null ? model.getAreaId() : -1;
                    selectedAreaIds[1] = childModel != null ? childModel.getAreaId() : -1;
                    StringBuilder sb = new StringBuilder();
                    if ((childModel != null ? childModel : model).isRoot()) {
                        sb.append((childModel != null ? childModel : model).getRootName());
                    }
                    sb.append((childModel != null ? childModel : model).getAreaName());
                    areaMenuView.setName(sb.toString());

                    EventListActivity.this.trackerEventByTap("eventList_area", sb.toString());
                }
                // Closes the menus, then reloads from page 0 with the new filter.
                onClose();
                onRefresh();
            }

            @Override
            public void onClose() {
                dismissAllMenu();
            }
        });
        eventListAreaPopupWindow.setOnDismissListener(this);

        eventListDatePopupWindow = new EventListDatePopupWindow(this, menuBottomView, new EventListDatePopupWindow.OnClickListener() {
            @Override
            public void onConfirm(Date startDate, Date endDate) {
                // Confirming a date range clears both link error flags, so the chosen dates are
                // sent again. With only an end date, the label is " ~ " followed by that date in
                // M/d.
                selectedDates[0] = startDate;
                selectedDates[1] = endDate;

                startDataInitParamsError = false;
                endDataInitParamsError = false;

                String showDateMenuContent;
                if (startDate == null && endDate == null) {
                    showDateMenuContent = getResources().getString(R.string.event_list_menu_all_date);
                } else {
                    showDateMenuContent = (selectedDates[0] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[0]))
                            + " ~ " +
                            (selectedDates[1] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[1]));
                }
                dateMenuView.setName(showDateMenuContent);

                // Analytics label made of area, category, start and end joined by commas. Missing
                // parts stay as empty fields, so a search with only a category gives ",name,,".
                String searchButtonLabel = (
                                (!TextUtils.isEmpty(areaMenuView.getName()) ? areaMenuView.getName() : ""))
                        + "," +
                        ((!TextUtils.isEmpty(categoryMenuView.getName()) ? categoryMenuView.getName() : ""))
                        + "," +
                        (startDate == null ? "" : DATE_FORMAT.format(startDate))
                        + "," +
                        (endDate == null ? "" : DATE_FORMAT.format(endDate));
                EventListActivity.this.trackerEventByTap("eventList_search", searchButtonLabel);

                onClose();
                onRefresh();
            }

            @Override
            public void onClose() {
                dismissAllMenu();
            }
        });
        eventListDatePopupWindow.setOnDismissListener(this);

        // The category popup follows the same pattern as the area popup.
        eventCategoryPopupWindow = new EventCategoryPopupWindow(this, menuBottomView, new EventCategoryPopupWindow.OnCategorySelectListener() {
            @Override
            public void onInit(EventCategoryModel model) {
                if (model != null) {
                    categoryMenuView.setName(model.getCategoryName());
                }
            }

            @Override
            public void onInitNotFind() {
                if (menuEventCategory != null) {
                    categoryMenuView.setName(TextUtils.isEmpty(menuEventCategory.getCategoryName()) ? getResources().getString(R.string.event_list_menu_please_select) : menuEventCategory.getCategoryName());
                } else {
                    categoryMenuView.setName(getResources().getString(R.string.event_list_menu_please_select));
                }
            }

            @Override
            public void onCategorySelected(EventCategoryModel model) {
                // -1 means no category, which updateEventListData sends as a null category.
                eventCategorySelectedIdRecord = model == null ? -1 : model.getCategoryId();

                String label = "";
                // When the category is cleared, the label stays empty and the menu name is left
                // unchanged.
                if (model != null) {
                    categoryMenuView.setName(model.getCategoryName());
                    label = label + model.getCategoryName();
                }
                EventListActivity.this.trackerEventByTap("eventList_category", label);
                onClose();
                onRefresh();
            }

            @Override
            public void onClose() {
                dismissAllMenu();
            }
        });
        eventCategoryPopupWindow.setOnDismissListener(this);

        // Must come before the adapter setup below, because it sets gaFromPage.
        sendGA();

        // The extra is keyed by the class's simple name. It is null when the screen is opened
        // without link parameters, and then every filter keeps its default.
        eventParamModel = (EventParamModel) getIntent().getSerializableExtra(EventParamModel.class.getSimpleName());
        menuTitleView.setOnItemClickListener(this);
        // Both pull directions start enabled. After each response, load-more stays enabled only
        // when a full page came back.
        eventListView.setPullRefreshEnable(true);
        eventListView.setPullLoadEnable(true);
        eventListAdapter = new EventListAdapter(this, null);
        eventListView.setAdapter(eventListAdapter);
        eventListAdapter.setGaFromPage(gaFromPage);
        eventListAdapter.setGaFromPageEventModel(eventParamModel);
        eventListView.setKJListViewListener(this);

        if (eventParamModel != null) {
            // Each link id that does not parse as an integer becomes UNLAWFULNESS_VALUE. An empty
            // id leaves the default -1 in place.
            if (!TextUtils.isEmpty(eventParamModel.getAreaIdByLevel1())) {
                try {
                    selectedAreaIds[0] = Integer.valueOf(eventParamModel.getAreaIdByLevel1());
                } catch (Exception e) {
                    selectedAreaIds[0] = UNLAWFULNESS_VALUE;
                }
            }
            if (!TextUtils.isEmpty(eventParamModel.getAreaIdByLevel2())) {
                try {
                    selectedAreaIds[1] = Integer.valueOf(eventParamModel.getAreaIdByLevel2());
                } catch (Exception e) {
                    selectedAreaIds[1] = UNLAWFULNESS_VALUE;
                }
            }

            // The start date must survive the parse and format round trip exactly, otherwise the
            // error flag is set. A well-formed date that checkStartDateScope rejects is quietly
            // dropped to null without setting the flag.
            if (!TextUtils.isEmpty(eventParamModel.getStartDate())) {
                try {
                    Date date = DATE_FORMAT_LINK.parse(eventParamModel.getStartDate());
                    String dateToStr = DATE_FORMAT_LINK.format(date);
                    if (dateToStr.equals(eventParamModel.getStartDate())) {
                        selectedDates[0] = checkStartDateScope(date) ? DATE_FORMAT_LINK.parse(eventParamModel.getStartDate()) : null;
                    } else {
                        startDataInitParamsError = true;
                    }
                } catch (Exception e) {
                    startDataInitParamsError = true;
                }
            }

            // Same rule for the end date. The range check here is checkEndDateScope, which caps
            // the date at 12 months from now.
            if (!TextUtils.isEmpty(eventParamModel.getEndDate())) {
                try {
                    Date date = DATE_FORMAT_LINK.parse(eventParamModel.getEndDate());
                    String dateToStr = DATE_FORMAT_LINK.format(date);
                    if (dateToStr.equals(eventParamModel.getEndDate())) {
                        selectedDates[1] = checkEndDateScope(date) ? DATE_FORMAT_LINK.parse(eventParamModel.getEndDate()) : null;
                    } else {
                        endDataInitParamsError = true;
                    }
                } catch (Exception e) {
                    endDataInitParamsError = true;
                }
            }

            // An unparsable category id becomes UNLAWFULNESS_VALUE, which later switches the
            // request to list mode.
            if (!TextUtils.isEmpty(eventParamModel.getCategoryId())) {
                try {
                    eventCategorySelectedIdRecord = Integer.valueOf(eventParamModel.getCategoryId());
                } catch (Exception e) {
                    eventCategorySelectedIdRecord = UNLAWFULNESS_VALUE;
                }
            }
        }

        // The first load always asks for page 0 with recommendations.
        loadingView = new LoadingView(this);
        loadingView.show();
        pageNo = 0;
        updateEventListData(true, pageNo);
    }

    /**
     * This screen never swaps fragments.
     */
    @Override
    protected void changeFragment(BaseFragment baseFragment) {
        // do nothing
    }

    /**
     * 時間範囲チェック
     * @param startDate 開始時間
     * @return true|false
     */
    private boolean checkStartDateScope(Date startDate) {
        // The cutoff is DateUtil.getDateAdd(now, -1). A start date before it returns false, and
        // onCreate then leaves the start date unset.
        Date currentDate = DateUtil.getDateAdd(new Date(), -1);
        return !startDate.before(currentDate);
    }

    /**
     * An end date after DateUtil.getMonthAdd(now, 12) returns false, and onCreate then leaves the
     * end date unset.
     */
    private boolean checkEndDateScope(Date endDate) {
        Date currentDate = new Date();
        Date maxEndDate = DateUtil.getMonthAdd(currentDate, 12);
        return !endDate.after(maxEndDate);
    }

    private void sendGA() {
        // スクリーン名を送信する
        trackerCustomDimension("/EventList/", null);

        // actionGA is a field the class reads but never declares. Values other than the two below
        // are kept here and checked again in onResume, where the deeplink screen name is sent
        // once.
        actionGA = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE);
        if (actionGA != null) {
            if ("/EventList/TOP/".equals(actionGA)) {
                trackerCustomDimension(actionGA, null);

                gaFromPage = "TOP";
            } else if ("/EventList/area/".equals(actionGA)) {
                // For the area path, the object extra is appended directly to the screen name.
                String po = getIntent().getStringExtra(GAUtils.GA_SCREEN_MIGRATE_OBJECT);
                trackerCustomDimension(actionGA + po, null);

                gaFromPage = "AREA";
            }
        }
    }

    /**
     * リストを取得する
     * @param isRecommend 推薦データを表示するかどうか
     * @param pageNo    　ページ番号
     */
    private void updateEventListData(boolean isRecommend, final int pageNo) {
        // The gradation view swallows clicks (see its empty listener), so it blocks taps until the
        // finally block hides it.
        loadingGradationView.setVisibility(View.VISIBLE);

        String areaId;
        // Area id derivation: {-1, -1} sends null, {5, -1} sends "5", and {5, 12} sends "12", the
        // level-2 id. UNLAWFULNESS_VALUE is sent as "-100".
        if (selectedAreaIds[0] == -1 && selectedAreaIds[1] == -1) {
            areaId = null;
        } else {
            areaId = String.valueOf(selectedAreaIds[1] == -1 ? selectedAreaIds[0] : selectedAreaIds[1]);
        }
        // Request dates use yyyy/MM/dd, which differs from the yyyy-MM-dd link format.
        String startDate = selectedDates[0] == null ? null : DATE_FORMAT.format(selectedDates[0]);
        String endDate = selectedDates[1] == null ? null : DATE_FORMAT.format(selectedDates[1]);
        String categoryId = eventCategorySelectedIdRecord == -1 ? null : String.valueOf(eventCategorySelectedIdRecord);

        updateEventListData(areaId, startDate, endDate, categoryId, isRecommend, pageNo);
    }

    /**
     * Used by pull-to-refresh and by every filter change. It restarts from page 0 with
     * recommendations.
     */
    @Override
    public void onRefresh() {
        pageNo = 0;
        updateEventListData(true, pageNo);
    }

    @Override
    public void onLoadMore() {
        updateEventListData(false, pageNo);
    }

    /**
     * インターネットリクエストリストを取得
     * @param areaId     　都道府県
     * @param startDate  　開始日付
     * @param endDate    　終了日付
     * @param categoryId 　催し物区分
     * @param isRecommend 推薦データを表示するかどうか
     * @param pageNo     　ページ番号
     */
    private void updateEventListData(final String areaId, final String startDate, final String endDate, final String categoryId, final boolean isRecommend, final int pageNo) {
        // The network call runs on a new thread. Every view change is posted back with
        // runOnUiThread.
        new Thread(() -> {
            final EventListRequest request = new EventListRequest();
            request.setAreaId(areaId);
            // Dates are sent only when neither link date failed to parse. After a bad link date,
            // even valid dates stay unsent until onConfirm clears the flags.
            if (!startDataInitParamsError && !endDataInitParamsError) {
                request.setStartTimeFrom(startDate);
                request.setStartTimeTo(endDate);
            }
            request.setCategory(categoryId);
            // Any invalid link value sets the list flag instead of the recommend flag. Otherwise
            // the recommend flag is set only when isRecommend is true, which is the page-0 case.
            if (selectedAreaIds[0] == UNLAWFULNESS_VALUE || selectedAreaIds[1] == UNLAWFULNESS_VALUE
                    || eventCategorySelectedIdRecord == UNLAWFULNESS_VALUE
                    || startDataInitParamsError || endDataInitParamsError) {
                request.setIsListFlag("1");
            } else {
                if (isRecommend) {
                    request.setRecommendFlag("1");
                }
            }
            request.setPageNo(String.valueOf(pageNo));
            request.setPageLen(String.valueOf(PAGE_LEN));
            // The device location from RaltaVanLocationUtil is added to every request.
            RaltaVanLocationModel localModel = RaltaVanLocationUtil.get(this);
            request.setCurrentLat(localModel.getLatitude());
            request.setCurrentLong(localModel.getLongitude());

            try {
                EventListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // A response counts as usable if its code is not -1, or if it is -1 with the
                // message "NoResult". This means an empty result still updates the menus and the
                // list. A null or other error response shows NetworkError, and a thrown exception
                // shows NoData.
                if (response != null && (response.getCode() != -1
                        || (response.getCode() == -1 && "NoResult".equals(response.getMsg())))) {
                    // These fields are written on the worker thread and read in the UI runnable
                    // below and in the finally block.
                    popularAreaModels = response.getPopularAreas();
                    eventCategoryModels = response.getEventCategorys();
                    eventRecommendModels = response.getEventRecommends();
                    eventModels = response.getEvents();
                    menuPopularArea = response.getPopularArea();
                    menuEventCategory = response.getEventCategory();
                    runOnUiThread(() -> {
                        updateMenu();

                        List<Object> data = updateList(eventRecommendModels, eventModels);

                        // An empty result shows NoData only on the first page. On later pages the
                        // existing rows stay.
                        if ((data == null || data.size() == 0) && pageNo == 0) {
                            requestErrorUpdateUI(Type.NoData);
                        }

                        // This updates the field, not the pageNo parameter. A successful page-0
                        // load leaves 1, so the next load-more requests page "1". It increments
                        // even when the page came back empty.
                        EventListActivity.this.pageNo++;
                    });
                } else {
                    runOnUiThread(() -> requestErrorUpdateUI(Type.NetworkError));
                }
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> requestErrorUpdateUI(Type.NoData));
            } finally {
                // Runs after every outcome. Load-more is allowed only if the last stored event
                // list had exactly PAGE_LEN (20) items: 20 rows allow more, 7 rows disable it.
                // After a failure, eventModels still holds the previous response's list.
                runOnUiThread(() -> {
                    eventListView.stopRefreshData();
                    eventListView.stopLoadMore();
                    eventListView.setPullRefreshEnable(true);
                    eventListView.setPullLoadEnable(eventModels != null && eventModels.size() == PAGE_LEN);
                    if (loadingView != null && loadingView.isShowing()) {
                        loadingView.dismiss();
                    }
                    loadingGradationView.setVisibility(View.GONE);
                });
            }
        }).start();
    }

    private void requestErrorUpdateUI(Type type) {
        // A network error also hides the menu bar. In every case the empty view is shown over the
        // list with the given type.
        if (type == Type.NetworkError) {
            menuTitleView.setVisibility(View.GONE);
        }
        emptyMessageView.showAndHold(eventListView);
        emptyMessageView.setType(type);
    }

    /**
     * メニューを設定する
     */
    public void updateMenu() {
        // Link parameters are applied to the menus only once. The first usable response runs
        // initSetMenu and then nulls eventParamModel, so later responses skip it.
        if (eventParamModel != null) {
            initSetMenu();
            eventParamModel = null;
        }
        eventListAreaPopupWindow.setData(popularAreaModels, false);
        eventListDatePopupWindow.setSelectedDates(selectedDates);
        eventCategoryPopupWindow.setData(eventCategoryModels);
    }

    /**
     * リストを設定する
     * @param eventRecomends 推薦リスト
     * @param models 普通リスト
     * @return List<Object>
     */
    private List<Object> updateList(List<EventModel> eventRecomends, List<EventModel> models) {
        // Clearing the adapter's data on page 0 makes a refresh replace the rows instead of
        // appending. This reads the pageNo field before it is incremented, so it still holds the
        // page just requested.
        emptyMessageView.setVisibility(View.GONE);
        menuTitleView.setVisibility(View.VISIBLE);
        eventListView.setVisibility(View.VISIBLE);
        if (pageNo == 0) {
            eventListAdapter.getData().clear();
        }

        return addData(eventRecomends, models);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // スクリーン名を送信する
        if ("/EventList/deeplink/".equals(actionGA)) {
            String startDate = selectedDates[0] == null ? "" : DATE_FORMAT.format(selectedDates[0]);
            String endDate = selectedDates[1] == null ? "" : DATE_FORMAT.format(selectedDates[1]);
            String po = areaMenuView.getName() + "," + categoryMenuView.getName() + "," + startDate + "," + endDate;
            trackerCustomDimension(actionGA + po, null);

            // 一度だけ送信する
            actionGA = null;
        }
    }

    /**
     * 初期化メニュー設定
     */
    private void initSetMenu() {
        String please = getResources().getString(R.string.event_list_menu_please_select);
        // For each filter, an invalid link value shows the "please select" text. Valid values go
        // to the matching popup through its init method. The date label uses the same format as
        // onConfirm.
        if (selectedAreaIds != null && (selectedAreaIds[0] == UNLAWFULNESS_VALUE || selectedAreaIds[1] == UNLAWFULNESS_VALUE)) {
            areaMenuView.setName(please);
        } else {
            eventListAreaPopupWindow.setInitAreaIdParams(selectedAreaIds);
        }

        if (startDataInitParamsError || endDataInitParamsError) {
            dateMenuView.setName(please);
        } else {
            if (selectedDates[0] == null && selectedDates[1] == null) {
                dateMenuView.setName(getResources().getString(R.string.event_list_menu_all_date));
            } else {
                dateMenuView.setName((selectedDates[0] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[0])) + " ~ " + (selectedDates[1] == null ? "" : DATE_FORMAT_MENU_SHOW.format(selectedDates[1])));
            }
        }
        eventListDatePopupWindow.setSelectedDates(selectedDates);

        if (eventCategorySelectedIdRecord == UNLAWFULNESS_VALUE) {
            categoryMenuView.setName(please);
        } else {
            eventCategoryPopupWindow.setInitCategoryParams(eventCategorySelectedIdRecord);
        }
    }

    /**
     * データリストに追加
     * @param recommends 推薦データ
     * @param models     　イベントデータ
     * @return List<Object>
     */
    private List<Object> addData(List<EventModel> recommends, List<EventModel> models) {
        // Rows are appended to the adapter's own list. The recommend list is added as a single
        // element, followed by each event individually, which is why the type is List<Object>. For
        // example, 3 recommends and 20 events on page 0 give 21 entries.
        List<Object> data = eventListAdapter.getData();

        if (recommends != null && recommends.size() > 0) {
            data.add(recommends);
        }
        if (models != null && models.size() > 0) {
            data.addAll(models);
        }
        // A non-empty list is pushed to the adapter. An empty one puts the NoData view over the
        // list.
        if (data.size() > 0) {
            emptyMessageView.holdAndShow(eventListView);
            if (eventListAdapter != null) {
                eventListAdapter.update(data);
            }
        } else {
            emptyMessageView.showAndHold(eventListView);
            emptyMessageView.setType(Type.NoData);
        }

        return data;
    }

    @Override
    public void onClicked(int position, boolean hasClickMenuStype) {
        // Any menu-title tap hides the keyboard and closes the open popups. A popup opens only
        // when hasClickMenuStype is true.
        DeviceUtils.packupKeyboard(this);

        dismissAllMenu();
        if (hasClickMenuStype) {
            showMenu(position);
        }
    }

    /**
     * 検索エリアを表示します
     * @param position 検索エリアindex
     */
    private void showMenu(int position) {
        // 設定されたグレースタイル
        menuBottomView.setBackgroundResource(R.color.color_bg_map_menu_bar_selected);

        // Position 0 is area, 1 is date and 2 is category. The current selection is pushed into
        // the popup before it is shown, so the popup opens on the active filter. Other positions
        // only change the divider colour.
        switch (position) {
            case 0:
                eventListAreaPopupWindow.setSelectedAreaIds(selectedAreaIds);
                eventListAreaPopupWindow.show(menuBottomView);
                break;
            case 1:
                eventListDatePopupWindow.setSelectedDates(selectedDates);
                eventListDatePopupWindow.show(menuBottomView);
                break;
            case 2:
                eventCategoryPopupWindow.setEventCategorySelectedIdRecord(eventCategorySelectedIdRecord);
                eventCategoryPopupWindow.show(menuBottomView);
                break;
            default:
                break;
        }
    }

    /**
     * 検索エリアを閉じる
     */
    private void dismissAllMenu() {
        // Restores the divider colour, closes whichever popups are showing, and unselects every
        // menu title. A PopupWindow dismiss calls its dismiss listener, so this method runs again
        // from onDismiss. By then isShowing is false, so no further dismiss happens.
        menuBottomView.setBackgroundResource(R.color.color_bg_map_menu_bottom_dividing_line);

        if (eventListAreaPopupWindow.isShowing()) {
            eventListAreaPopupWindow.dismiss();
        }
        if (eventListDatePopupWindow.isShowing()) {
            eventListDatePopupWindow.dismiss();
        }
        if (eventCategoryPopupWindow.isShowing()) {
            eventCategoryPopupWindow.dismiss();
        }

        menuTitleView.setAllUnSelect();
    }

    @Override
    public void onDismiss() {
        dismissAllMenu();
    }
}
