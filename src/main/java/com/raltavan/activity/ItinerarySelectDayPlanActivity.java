/*
 * Lets the user pick a day plan from a paged server search, to replace one day of a trip. Search
 * conditions come from intent extras or, when reopened from the filter screen, from a passed
 * SearchConditionBean. onResume or a retry tap calls transferSearchResult, which clears the list
 * and calls requestDatas. A worker thread then builds the request from the shared fields and posts
 * the response to mHandler. On the main thread updateDayPlanList appends rows and toggles the
 * load-more footer. Tapping a row opens the day plan viewer and finishes this screen, and child
 * results with code 2 are passed straight back to the caller.
 */
package com.raltavan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ItinerarySearchResultAdapter;
import com.raltavan.adapter.model.SearchConditionBean;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.request.ItineraryPlanSearchRequest;
import com.raltavan.api.response.ItinerarySearchResultResponse;
import com.raltavan.logic.HistoryLogic;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItineraryAddDayPlanDialog;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 指定のdayplanを選択する
 */
public class ItinerarySelectDayPlanActivity extends RaltavanBaseActivity {
    /**
     * Request code for the filter screen; onActivityResult matches the same value as the literal
     * 0x1.
     */
    public static int FILTER_CALLBACK = 0x1;
    private RelativeLayout reSearchEtInput, reKey;
    private ScrollView scrollView;
    private ListView smrvDayInfo;
    private Button btnfilter;
    private TextView tvDayFooter, tvKey, tvTitle;
    private ImageView imageKey, btnback;
    private EditText edInput;
    private LoadingView mLoading;
    /**
     * The text is what the request sends as its search type; BOTH sends an empty string.
     */
    public enum SearchType {
        TRIP("1"),
        DAY_PLAY("2"),
        BOTH("");
        public final String text;

        SearchType(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
    private String curKey = "";
    /**
     * Written by requestDatas, read by the worker thread when building the request and by mHandler
     * when deciding whether to apply day plans; mHandler clears it after applying.
     */
    private String curUpdateType = "";
    /**
     * True after returning from the filter screen; onResume uses it to force one reload and then
     * resets it.
     */
    private boolean isFiltrtionBack = false;
    /**
     * Starts at -1 so the first requestDatas after a reset sends page 0.
     */
    private int curPageNo = -1;
    /**
     * Keeps the last positive total; a response reporting 0 leaves the previous total in place.
     */
    private int dayPlanTotol = 0;
    private Trip trip;
    // 对应哪个DayPlan套的编号， 即哪个DayPln想要被替换
    private int dayPlanPos = -1;
    private SearchConditionBean searchConditionBean;

    private ItinerarySearchResultAdapter mDayPlanAdapter;
    private ArrayList<DayPlanInfo> dayPlanList;
    private static final int UPDATE_SUCCESS = 1;
    private static final int TRIP_NAME_LIST_UPDATE_SUCCESS = 2;
    private static final int HOT_TRIP_NAME_LIST_UPDATE_SUCCESS = 3;

    /**
     * Created during field initialisation on the main thread, so handleMessage runs there; only
     * UPDATE_SUCCESS is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SUCCESS:
                    ItinerarySearchResultResponse response = (ItinerarySearchResultResponse) msg.obj;
                    if (response.getCode() == 0) {
                        // An empty type or one containing the DAY_PLAY text accepts the page; for
                        // example "2" is applied and "1" is ignored.
                        if(curUpdateType.isEmpty() || curUpdateType.contains(SearchType.DAY_PLAY.toString())){
                            if(response.getDayPlansTotalCount() > 0){
                                dayPlanTotol = response.getDayPlansTotalCount();
                            }
                            // 添加DayPlans的数据
                            updateDayPlanList(response.getDayPlans(), dayPlanTotol);
                            curUpdateType = "";
                        }
                    }
                    break;

                default:
                    break;

            }

        }
    };

    @Override
    protected void setContent() {
        this.setContentView(R.layout.activity_select_dayplan_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
        initViews();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /********************************************
         * 设置按钮的颜色
         ********************************************/
        btnfilter.setBackgroundResource((null != searchConditionBean && searchConditionBean.check1Select()) ? R.drawable.btn_search_selected_bg : R.drawable.btn_search_bg);
        /********************************************
         *如果能够搜旅行
         ********************************************/
        searchConditionBean.setSearchTypeEnable(null == getIntent().getStringExtra("SEARCH_FROM_FAG"));
        // Reloads when the search type is disabled (the intent carries SEARCH_FROM_FAG), after a
        // filter return, or when the result scroll view is showing.
        if (!searchConditionBean.isSearchTypeEnable() || isFiltrtionBack || scrollView.getVisibility() == View.VISIBLE) {
            isFiltrtionBack = false;
            transferSearchResult();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * A "flag" extra equal to the filter activity's class name means the whole condition comes
     * from the "condition" extra; otherwise a new bean is filled from separate extras.
     */
    private void initDatas() {
        dayPlanList = new ArrayList<DayPlanInfo>();
        // 是否知道筛选页面
        isFiltrtionBack = (null != getIntent().getStringExtra("flag") && getIntent().getStringExtra("flag").equals(ItineraryFiltrationActivity.class.getName()) ? true : false);
        // 获取searchCondition
        if (isFiltrtionBack) {
            // 返回initdatas 系信息
            searchConditionBean = (SearchConditionBean) getIntent().getSerializableExtra("condition");
        } else {
            // 首次进来activity的时候
            if (null == searchConditionBean) {
                searchConditionBean = new SearchConditionBean();
            }
            searchConditionBean.setSearchType(null == getIntent().getStringExtra("SEARCH_TYPE") ? searchConditionBean.getSearchType() : getIntent().getStringExtra("SEARCH_TYPE"));
            // A missing TRIP_TYPE is stored as the string "-1".
            searchConditionBean.setTripType(getIntent().getIntExtra("TRIP_TYPE", -1) + "");
            // Season ids are filled from the current settings season only for trip type 3;
            // otherwise an empty string.
            searchConditionBean.setSeasonIds((3 == getIntent().getIntExtra("TRIP_TYPE", -1) && null != new SettingsLogic(this).getSettings().getNowSeason()) ? new SettingsLogic(this).getSettings().getNowSeason() : "");

        }
        // trip使用
        trip = (Trip) getIntent().getSerializableExtra("TRIP");
        dayPlanPos = getIntent().getIntExtra("DAY_PLAN_POS", -1);
        // Both TRIP and DAY_PLAN_POS are required to limit the search to the areas of the day
        // being replaced.
        if (null != trip && -1 != dayPlanPos) {
            searchConditionBean.setAreaList(ItineraryLogic.getItineraryAreasFromDB(trip.getDayPlans().get(dayPlanPos).getAreaName()));
        }
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        edInput = (EditText) findViewById(R.id.search_et_input);
        reSearchEtInput = (RelativeLayout) findViewById(R.id.re_search_et_input);
        btnback = (ImageView) findViewById(R.id.back);
        btnfilter = (Button) findViewById(R.id.search_btn_back);
        tvKey = (TextView) findViewById(R.id.tv_key);
        reKey = (RelativeLayout) findViewById(R.id.re_key);
        imageKey = (ImageView) findViewById(R.id.image_key);
        imageKey.setVisibility(View.GONE);
        tvDayFooter = (TextView) findViewById(R.id.tv_day_footer);
        scrollView = (ScrollView) findViewById(R.id.scrollView_search_result);
        smrvDayInfo = (ListView) findViewById(R.id.smrv_day_info);
        // The adapter holds the same dayPlanList instance, so rows appended later show after
        // notifyDataSetChanged.
        mDayPlanAdapter = new ItinerarySearchResultAdapter(this, dayPlanList, ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal());
        smrvDayInfo.setAdapter(mDayPlanAdapter);
        mDayPlanAdapter.setSelectDayPlan(true);
        setListViewHeightBasedOnChildren(smrvDayInfo);
        mLoading = new LoadingView(this);
    }

    private void initEvent() {
        tvDayFooter.setOnClickListener(v -> {
            loadMore(ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal());
        });
        // Builds a trip holding only the tapped day plan. It then reuses the launching intent, so
        // every original extra travels on, before overriding a few and finishing.
        smrvDayInfo.setOnItemClickListener((parent, view, position, id) -> {
            Trip tripFMJourneyManage = new Trip();
            if(getIntent().hasExtra("TRIP")){
                tripFMJourneyManage = (Trip) getIntent().getSerializableExtra("TRIP");
            }
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(dayPlanList.get(position));
            tripFMJourneyManage.setDayPlans(arrayList);
            Intent intent = getIntent();
            intent.setClass(this, ItineraryDayPlanViewActivity.class);
            intent.putExtra("SEARCH_FROM_FAG", true);
            intent.putExtra("ALONE_DAY_PLAN", false);
            intent.putExtra("TRIP", tripFMJourneyManage);
            startActivity(intent);
            hideInput();
            finish();
        });
        btnback.setOnClickListener(v -> {
            hideInput();
            finish();
        });
        // The filter screen's answer comes back in onActivityResult under FILTER_CALLBACK.
        btnfilter.setOnClickListener(v -> {
            Intent intent = new Intent(this, ItineraryFiltrationActivity.class);
            if (null != searchConditionBean) {
                intent.putExtra("condition", searchConditionBean);
                intent.putExtra("flag", ItinerarySelectDayPlanActivity.class.getName());
            }
            this.startActivityForResult(intent, FILTER_CALLBACK);

        });
        reSearchEtInput.setOnClickListener(v -> {
            edInput.setText(curKey);
            reKey.setVisibility(View.GONE);
        });
        imageKey.setOnClickListener(v -> {
            hideCurKeyText();
        });

        // 打开搜索页面
        edInput.setFocusable(false);
        // The field is not focusable, so a tap opens the search screen for day plans instead of
        // typing here; its result uses request code 1.
        edInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ItinerarySelectDayPlanActivity.this, ItinerarySearchActivity.class);
                intent.putExtra("SEARCH_FROM_FAG", ItineraryAddDayPlanDialog.class.getSimpleName());
                intent.putExtra("SEARCH_TYPE", SearchType.DAY_PLAY.toString());
                intent.putExtra("condition", searchConditionBean);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Clearing before requesting resets the page to -1, so requestDatas sends page 0. setTitle
     * needs trip and dayPlanPos from the intent.
     */
    final void transferSearchResult() {
        setTitle();
        // 隐藏没有数据的时候的页面
        showNODataView(false, EmptyMessageView.Type.NetworkError);
        curKey = searchConditionBean.getKey();
        if (!curKey.isEmpty()) {
            insertHistroy(curKey);
            showCurKeyText();
        }
        clearSearchResult();
        // A null search type falls back to BOTH, whose text is empty.
        curUpdateType = null == searchConditionBean.getSearchType() ? SearchType.BOTH.toString() : searchConditionBean.getSearchType();
        requestDatas(curUpdateType);
        transferView(scrollView);
        hideInput();
    }

    private void showCurKeyText() {
        reKey.setVisibility(View.VISIBLE);
        edInput.setText("");
        edInput.clearFocus();
        edInput.setHint("");
        tvKey.setText(curKey);
    }

    private void hideCurKeyText() {
        tvKey.setText("");
        reKey.setVisibility(View.GONE);
        edInput.setText("");
        edInput.setHint(getString(R.string.search_input_hint));
    }

    /**
     * Hides the scroll view first and then shows the target, so passing the scroll view itself
     * leaves it visible.
     */
    private void transferView(View object) {
        scrollView.setVisibility(View.GONE);
        object.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 is a chosen day plan from a child screen, forwarded to this screen's caller
        // unchanged.
        if (2 == resultCode) {
            setResult(2, data);
            hideInput();
            this.finish();
            return;
        }else if(3 ==resultCode){
            if(data != null){
                searchConditionBean = (SearchConditionBean) data.getSerializableExtra("condition");
            }
            return;
        }


        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 筛选页面成功
            case 0x1:
                if(data != null){
                    this.searchConditionBean = (SearchConditionBean) data.getSerializableExtra("condition");
                    isFiltrtionBack = true;
                }
                break;
        }

    }

    /******************
     * 有关历史的处理
     *******************/
    private List getHistroyList() {
        // History entries for this screen use type 3 in saving, reading and deleting.
        return new HistoryLogic(this).getAllByTpye(3);
    }

    private void insertHistroy(String name) {
        new HistoryLogic(this).saveByType(name, 3);
    }

    private void clearHistroy() {
        new HistoryLogic(this).deleteByType(3);
    }

    /******************
     * end
     *******************/
    // 计算listview的高
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ItinerarySearchResultAdapter listAdapter = (ItinerarySearchResultAdapter) listView.getAdapter();
        // The adapter is cast to ItinerarySearchResultAdapter, so any other adapter type throws
        // here.
        if (listAdapter == null) {
            return;
        }
        // Height is the sum of each row's measured height plus one divider between each pair of
        // rows; for example three rows of 100 px with a 2 px divider give 304.
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Zero for both specs means UNSPECIFIED, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Uses the text values of ItinerarySearchActivity's SearchType, not this class's enum.
     */
    private void loadMore(int position) {
        if (ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal() == position) {
            requestDatas(ItinerarySearchActivity.SearchType.DAY_PLAY.text);
        } else {
            requestDatas(ItinerarySearchActivity.SearchType.TRIP.text);
        }
    }

    /**
     * Reads searchConditionBean, curUpdateType and curPageNo off the main thread. Every failure
     * ends in the catch block, which shows the network error view and hides the loading view.
     */
    class ItineraryPlanSearchResultData extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                ItineraryPlanSearchRequest request = new ItineraryPlanSearchRequest();
                request.setCategoryIds(searchConditionBean.getCategoryIds());
                request.setMonths(searchConditionBean.getMonths());
                request.setSeasonIds(searchConditionBean.getSeasonIds());
                request.setSearchType(curUpdateType);
                request.setTripType(searchConditionBean.getTripType());
                request.setPageNo(curPageNo);
                request.setTripName(searchConditionBean.getKey());
                // A null area string from the helper is sent as an empty string.
                request.setAreaIds(null == ItineraryLogic.areaListAreas2String(searchConditionBean.getAreaList()) ? "" : ItineraryLogic.areaListAreas2String(searchConditionBean.getAreaList()));
                ItinerarySearchResultResponse response = DefaultHttpApiClient
                        .getDefaulRestApiClient().execute(request);
                if (null == response || response.getCode() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNODataView(true, EmptyMessageView.Type.NetworkError);
                            if (null != mLoading) {
                                mLoading.dismiss();
                            }
                        }
                    });
                    if (null != response && response.getCode() == -1 && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    }
                    throw new SocketException();
                }
                // Loading is dismissed on the UI thread before the response is handed over for
                // display.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mLoading)
                            mLoading.dismiss();
                    }
                });
                // Posting through mHandler moves the list update back onto the main thread.
                Message msg = new Message();
                msg.what = UPDATE_SUCCESS;
                msg.obj = response;
                mHandler.sendMessage(msg);

            } catch (Exception e) {
                runOnUiThread(() -> {
                    showNODataView(true, EmptyMessageView.Type.NetworkError);
                    if (null != mLoading) {
                        mLoading.dismiss();
                    }
                });
                e.printStackTrace();
            }

        }
    }

    /**
     * The page number is advanced before the thread starts, so each call, including load more,
     * asks for the next page.
     */
    public void requestDatas(String type) {
        mLoading.show();
        curUpdateType = type;
        curPageNo++;
        new ItineraryPlanSearchResultData().start();
    }

    private void updateDayPlanList(List<DayPlanInfo> dayPlans, int pointTotol) {
        // An empty first page shows the no-result view, while an empty later page just stops
        // adding rows.
        if (null == dayPlans || dayPlans.isEmpty()) {
            if (0 == curPageNo) {
                showNODataView(true, EmptyMessageView.Type.NoSearchResult);
            }
            setTitle();
            return;
        }
        for (int i = 0; i < dayPlans.size(); i++) {
            dayPlanList.add(dayPlans.get(i));
        }
        setListViewHeightBasedOnChildren(smrvDayInfo);
        mDayPlanAdapter.notifyDataSetChanged();
        // Shows the footer first; the check below then hides it once every result is loaded.
        showDayPlan(true);
        // For example, 20 rows loaded out of 45 keeps the footer visible, and 45 of 45 hides it.
        if (dayPlanList.size() < pointTotol) {
            tvDayFooter.setVisibility(View.VISIBLE);
        } else {
            tvDayFooter.setVisibility(View.GONE);
        }
        setTitle();
    }

    private void clearSearchResult() {
        curPageNo = -1;
        curUpdateType = "";
        dayPlanList.clear();
        mDayPlanAdapter.notifyDataSetChanged();
        showDayPlan(false);
    }

    private void showDayPlan(boolean isShow) {
        tvDayFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);
        smrvDayInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showNODataView(boolean show, EmptyMessageView.Type type) {
        // Posts to the UI thread, so the worker thread can call it; the retry tap reruns the whole
        // search only for NetworkError.
        this.runOnUiThread(() -> {
            EmptyMessageView mEmptyMessageView = (EmptyMessageView) findViewById(R.id.emptyView);
            mEmptyMessageView.setType(type);
            mEmptyMessageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmptyMessageView.Type.NetworkError == type) {
                        transferSearchResult();
                    }
                }
            });
            if (show) {
                mEmptyMessageView.setVisibility(View.VISIBLE);
            } else {
                mEmptyMessageView.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Replaces the day at dayPlanPos by removing the existing entry when the index is inside the
     * list and inserting the new one there. For example, index 1 of three days swaps the second
     * day, and an index equal to the size appends. The trip is returned with code 2.
     */
    public void addDayPlan(DayPlanInfo dayPlanInfo) {
        if (null != trip && null != trip.getDayPlans()) {
            if (dayPlanPos < trip.getDayPlans().size()) {
                trip.getDayPlans().remove(dayPlanPos);
            }
            trip.getDayPlans().add(dayPlanPos, dayPlanInfo);
            trip.setDayPlans(trip.getDayPlans());
        }

        Intent intent = new Intent();
        intent.putExtra("TRIP", trip);
        setResult(2, intent);
        hideInput();
        this.finish();
    }

    /**
     * The viewer is opened with request code 2, and its code 2 result is forwarded by
     * onActivityResult.
     */
    public void selectDayPlan(DayPlanInfo info) {
        final Trip trip = (Trip) getIntent().getSerializableExtra("TRIP");
        final Intent intent = new Intent(this, ItineraryDayPlanViewActivity.class);
        intent.putExtra("TRIP", trip);
        intent.putExtra("DAY_PLAN", info);
        intent.putExtra("SEARCH_FROM_FAG", ItineraryAddDayPlanDialog.class.getSimpleName());
        intent.putExtra("ALONE_DAY_PLAN", true);
        intent.putExtra("DAY_PLAN_POS", dayPlanPos);
        intent.putExtra("/DayPlanTripItinerary/ResultList/", true);
        startActivityForResult(intent, 2);
        hideInput();
    }

    private void setTitle() {
        // A plan date of 0 shows the day's ordinal, for example position 0 as "1"; otherwise the
        // date is formatted month and day.
        if(trip.getDayPlans().get(dayPlanPos).getPlanDate() == 0){
            tvTitle.setText(String.format(getString(R.string.select_day_plan_title1), dayPlanPos + 1 + ""));
        }else{
            tvTitle.setText(String.format(getString(R.string.select_day_plan_title), MyNaviUtils.getJapanTime(trip.getDayPlans().get(dayPlanPos).getPlanDate(),getString(R.string.it_date_format_m_d))));

        }
    }

    private void hideInput(){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so the keyboard closes no matter which view has
        // focus.
        imm.hideSoftInputFromWindow(edInput.getWindowToken(), 0);
    }
}
