/*
 * Shows trip and day-plan search results in one scrolling page, with a search box that offers
 * trip-name suggestions while the user types. onCreate creates empty lists and adapters, wires the
 * listeners, then calls transferSearchResult, which fills searchConditionBean from curKey and the
 * intent extras, resets paging and starts a background request. Worker threads post their
 * responses to mHandler, which appends results to tripList or dayPlanList or fills the suggestion
 * list. The filter screen returns a new condition through onActivityResult, and onResume then
 * reruns the search. curKey, curPageNo, curUpdateType and searchConditionBean are shared between
 * the UI thread and the worker threads.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.adapter.ItinerarySearchResultAdapter;
import com.raltavan.adapter.model.SearchConditionBean;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.request.ItineraryPlanSearchRequest;
import com.raltavan.api.request.TripNameListRequest;
import com.raltavan.api.response.ItinerarySearchResultResponse;
import com.raltavan.api.response.TripNameListResponse;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.ToastUtils;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ItinerarySuggestMoreListActivity extends RaltavanBaseActivity {
    /**
     * Message codes that tell mHandler which kind of response msg.obj holds.
     */
    private static final int UPDATE_SUCCESS = 1;
    private static final int TRIP_NAME_LIST_UPDATE_SUCCESS = 2;
    private RelativeLayout reKey, reSearchEtInput;
    private TextView tvKey, tvTitle, tvItineraryFooter, tvDayFooter;
    private ImageView imageKey, btnback;
    private EditText edInput;
    private TextView btnClear;
    private Button btnfilter;
    private ListView listTips;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the suggestion adapter: either the returned trip names or the single
     * no-search-result string.
     */
    private ArrayList<String> showTipsList = new ArrayList<String>();
    /**
     * Confirmed search keyword; it is copied into searchConditionBean on every search, and an
     * empty value means no keyword.
     */
    private String curKey = "";
    private boolean isFirst = true;
    private SearchConditionBean searchConditionBean;
    /**
     * Search type of the request in flight. The handler tests it with contains to decide which
     * list a response fills, and clearSearchResult resets it to "".
     */
    private String curUpdateType = "";
    private LoadingView mLoading;
    /**
     * Request code for the filter screen, matched again in onActivityResult.
     */
    public static int FILTER_CALLBACK = 1;
    /**
     * Set in onActivityResult and consumed in onResume, so a returned filter reruns the search
     * only once, after the activity is visible again.
     */
    private boolean isFiltrtionBack = false;
    /**
     * Page counter. -1 means no page has been requested yet, and requestDatas increments it before
     * each request, so the first request after a reset sends page 0.
     */
    private int curPageNo = -1;
    private ScrollView scrollView;
    private ListView smrvItineraryInfo, smrvDayInfo;
    private ArrayList<Trip> tripList;
    private ItinerarySearchResultAdapter mAdapter;
    private ItinerarySearchResultAdapter mDayPlanAdapter;
    private ArrayList<DayPlanInfo> dayPlanList;

    /**
     * Search-type codes sent to the server: TRIP is "1", DAY_PLAY is "2" and BOTH is the empty
     * string; toString returns the code so the values can be compared directly with strings.
     */
    public enum SearchType {
        TRIP("1"), DAY_PLAY("2"), BOTH("");
        public final String text;

        SearchType(String type) {
            text = type;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_suggest_more_list_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
        initViews();
        initEvent();
        transferSearchResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter button uses the selected background only when a condition exists and its
        // check1Select() is true.
        btnfilter
                .setBackgroundResource(searchConditionBean == null ? R.drawable.btn_search_bg : searchConditionBean
                        .check1Select() ? R.drawable.btn_search_selected_bg : R.drawable.btn_search_bg);
        // Reruns the search once after returning from the filter screen with RESULT_OK.
        if (isFiltrtionBack) {
            isFiltrtionBack = false;
            transferSearchResult();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initDatas() {
        tripList = new ArrayList<>();
        dayPlanList = new ArrayList<>();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        edInput = (EditText) findViewById(R.id.search_et_input);
        listTips = (ListView) findViewById(R.id.search_lv_tips);
        reSearchEtInput = (RelativeLayout) findViewById(R.id.re_search_et_input);
        btnClear = (TextView) findViewById(R.id.tv_clear);
        btnback = (ImageView) findViewById(R.id.back);
        btnfilter = (Button) findViewById(R.id.search_btn_back);
        tvKey = (TextView) findViewById(R.id.tv_key);
        reKey = (RelativeLayout) findViewById(R.id.re_key);
        imageKey = (ImageView) findViewById(R.id.image_key);
        tvDayFooter = (TextView) findViewById(R.id.tv_day_footer);
        tvItineraryFooter = (TextView) findViewById(R.id.tv_itinerary_footer);
        scrollView = (ScrollView) findViewById(R.id.scrollView_search_result);
        smrvItineraryInfo = (ListView) findViewById(R.id.smrv_itinerary_info);
        // Both result lists are placed inside a ScrollView, so each list gets an explicit height
        // from its rows rather than scrolling on its own.
        mAdapter = new ItinerarySearchResultAdapter(ItinerarySuggestMoreListActivity.this, tripList, ItinerarySearchResultAdapter.FlagEnum.TRIP.ordinal());
        smrvItineraryInfo.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(smrvItineraryInfo);
        smrvDayInfo = (ListView) findViewById(R.id.smrv_day_info);
        // dayPlanList is cast through ArrayList<?> to fit the adapter's ArrayList<Trip> parameter.
        // The elements stay DayPlanInfo, and the DAY flag separates this adapter from the trip
        // adapter.
        mDayPlanAdapter = new ItinerarySearchResultAdapter(ItinerarySuggestMoreListActivity.this, (ArrayList<Trip>)(ArrayList<?>) dayPlanList, ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal());
        smrvDayInfo.setAdapter(mDayPlanAdapter);
        setListViewHeightBasedOnChildren(smrvDayInfo);
        adapter = new ArrayAdapter<String>(ItinerarySuggestMoreListActivity.this, R.layout.item_bean_list,
                R.id.text_item, showTipsList);
        listTips.setAdapter(adapter);
        mLoading = new LoadingView(ItinerarySuggestMoreListActivity.this);
    }

    private void initEvent() {
        // The footers act as load-more buttons, each requesting the next page of its own type.
        tvDayFooter.setOnClickListener(v -> loadMore(ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal()));
        tvItineraryFooter.setOnClickListener(v -> loadMore(ItinerarySearchResultAdapter.FlagEnum.TRIP.ordinal()));
        // Opens the selected trip in the trip-plan viewer and closes this screen.
        smrvItineraryInfo.setOnItemClickListener((parent, view, position, id) -> {
            Intent intentDetail = new Intent(this, ItineraryTripPlanViewActivity.class);
            intentDetail.putExtra("TRIP", tripList.get(position));
            startActivity(intentDetail);
            finish();
        });
        // Wraps the chosen day plan in a new Trip that holds only that one plan, so the day-plan
        // viewer receives the same "TRIP" extra type as the trip viewer.
        smrvDayInfo.setOnItemClickListener((parent, view, position, id) -> {
            Trip dayPlaninfo = new Trip();
            ArrayList<DayPlanInfo> dayPlans = new ArrayList<DayPlanInfo>();
            dayPlans.add(dayPlanList.get(position));
            dayPlaninfo.setDayPlans(dayPlans);
            Intent intent = new Intent(this, ItineraryDayPlanViewActivity.class);
            intent.putExtra("TRIP", dayPlaninfo);
            startActivity(intent);
            finish();
        });
        btnback.setOnClickListener(v -> finish());
        // The current condition and this class name go to the filter screen only when a condition
        // exists; otherwise it opens with none.
        btnfilter.setOnClickListener(v -> {
            Intent intent = new Intent(ItinerarySuggestMoreListActivity.this, ItineraryFiltrationActivity.class);
            if (searchConditionBean != null) {
                intent.putExtra("condition", searchConditionBean);
                intent.putExtra("flag", ItinerarySuggestMoreListActivity.class.getName());
            }
            startActivityForResult(intent, FILTER_CALLBACK);
        });
        // Tapping the input area or focusing the box brings the confirmed keyword back into the
        // edit text for editing and hides the keyword banner.
        reSearchEtInput.setOnClickListener(v -> {
            edInput.setText(curKey);
            reKey.setVisibility(View.GONE);
        });
        imageKey.setOnClickListener(v -> hideCurKeyText());
        edInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                edInput.setText(curKey);
                reKey.setVisibility(View.GONE);
            }
        });
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the current text as a toast on every change. Suggestions are fetched only
            // while the keyword banner is hidden, because showCurKeyText empties the box after
            // making the banner visible, and that change must not start a fetch or a new search.
            @Override
            public void afterTextChanged(Editable s) {
                Toast.makeText(ItinerarySuggestMoreListActivity.this, s.toString(), Toast.LENGTH_SHORT).show();
                if(reKey.getVisibility() != View.VISIBLE){
                    updateData(s.toString());
                }

            }
        });

        // Only the IME search action commits the typed text as the keyword; other editor actions
        // fall through to default handling.
        edInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                curKey = v.getText().toString();
                transferSearchResult();
                return true;
            }
            return false;
        });
        // Ignores the placeholder row shown when no suggestion matched; any other row becomes the
        // keyword and starts a search.
        listTips.setOnItemClickListener((parent, view, position, id) -> {
            if (showTipsList.get(position).trim().equals(getString(R.string.text_no_search_result))) {
                return;
            }
            curKey = showTipsList.get(position).trim();
            transferSearchResult();
        });
    }

    /**
     * Empty text with the banner hidden clears the keyword and reruns the search without one.
     * Non-empty text starts a new suggestion thread for each change.
     */
    private void updateData(String s) {
        if (s.isEmpty()) {
            if(reKey.getVisibility() != View.VISIBLE){
                showTipsList.clear();
                edInput.setHint(getResources().getString(R.string.search_input_hint));
                curKey = "";
                transferSearchResult();
            }
            return;
        }
        new GetTripNameListData(s).start();
    }

    /**
     * 跳转到搜索结果列表页
     */
    final void transferSearchResult() {
        // The condition is created only once and then reused, so filter settings returned by the
        // filter screen survive later keyword searches.
        if (searchConditionBean == null)
            searchConditionBean = new SearchConditionBean();
        searchConditionBean.setKey(curKey);
        // TRIP_TYPE is an int extra whose default of -1 means it is absent. When it is present,
        // for example 3, it is sent as the string "3".
        searchConditionBean.setTripType(-1 == getIntent().getIntExtra("TRIP_TYPE", -1) ? "" : getIntent()
                .getIntExtra("TRIP_TYPE", -1) + "");
        // The search type comes from the "flag" string extra and defaults to "1" (trips).
        searchConditionBean.setSearchType(getIntent().getStringExtra("flag") == null ? SearchType.TRIP.toString()
                : getIntent().getStringExtra("flag"));
        // Without a TRIP_TYPE extra the trip type is taken from the "flag" extra or "1".
        if (-1 == getIntent().getIntExtra("TRIP_TYPE", -1))
            searchConditionBean.setTripType(getIntent().getStringExtra("flag") == null ? SearchType.TRIP.toString()
                    : getIntent().getStringExtra("flag"));
        // 收起软键盘
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                edInput.getWindowToken(), 0);
        // The keyword banner appears only for a non-empty keyword; an empty keyword leaves the
        // edit text as it is.
        if (!curKey.isEmpty()) {
            showCurKeyText();
        }
        // Clearing first resets curPageNo to -1, so the request that follows asks for page 0 and
        // the old rows are not mixed with the new ones.
        clearSearchResult();
        requestDatas(searchConditionBean.getSearchType());
        // Switches from the suggestion list to the results area.
        transferView(scrollView);
    }

    /**
     * Sets the banner visible before emptying the edit text, so the text watcher sees the banner
     * and does not fetch suggestions or start another search.
     */
    private void showCurKeyText() {
        reKey.setVisibility(View.VISIBLE);
        edInput.setText("");
        edInput.clearFocus();
        edInput.setHint("");
        tvKey.setText(curKey);
    }

    /**
     * Hides the banner before emptying the edit text, so the watcher sees an empty string with the
     * banner hidden and updateData clears curKey and reruns the search.
     */
    private void hideCurKeyText() {
        tvKey.setText("");
        reKey.setVisibility(View.GONE);
        edInput.setText("");
        edInput.setHint(getString(R.string.search_input_hint));
    }

    /**
     * 切换视图
     *
     * @param view
     */

    private void transferView(View view) {
        // Hides both the result and suggestion areas, then shows only the one passed in, so
        // exactly one of them is visible.
        scrollView.setVisibility(View.GONE);
        listTips.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results leave the current condition untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (FILTER_CALLBACK == requestCode && data != null) {
            // Replaces the whole condition. Keyword, trip type and search type are written over it
            // again when transferSearchResult runs from onResume.
            searchConditionBean = (SearchConditionBean) data.getSerializableExtra("condition");
            isFiltrtionBack = true;
        }
    }

    /**
     * The activity hosts no fragments, so this override does nothing.
     */
    @Override
    protected void changeFragment(BaseFragment targetFragment) {
    }

    /**
     * 动态改变了ListView的高度
     *
     * @param listView
     *            需要改变高度的ListView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The adapter must be an ItinerarySearchResultAdapter or the cast throws. A list with no
        // adapter keeps its current height.
        ItinerarySearchResultAdapter listAdapter = (ItinerarySearchResultAdapter)listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh and measured with an unspecified size (0, 0), so its height
            // is its natural content height and does not depend on the current list size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Total height is the row heights plus one divider between each pair of rows. For example,
        // three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 获取旅行计划和提案详细信息
     *
     */
    private void loadMore(int flag) {
        // Requests the next page of one type only. The same page counter serves both lists, and
        // the result is appended to the list of that type.
        if (ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal() == flag) {
            requestDatas(SearchType.DAY_PLAY.toString());
        } else {
            requestDatas(SearchType.TRIP.toString());
        }
    }

    public void requestDatas(String curUpdateType) {
        // Hides any empty or error view before the new request starts.
        showNODataView(false, EmptyMessageView.Type.NetworkError);
        this.curUpdateType = curUpdateType;
        // curPageNo advances by one per request, starting from the value left by clearSearchResult.
        curPageNo = curPageNo + 1;
        // The worker reads curUpdateType, curPageNo and searchConditionBean when it runs, so they
        // must be set before the thread starts.
        new ItineraryPlanSearchResultData().start();
    }

    /**
     * Created during activity construction, so it handles messages on the main thread, where the
     * lists and views may be changed.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_SUCCESS:
                ItinerarySearchResultResponse result = (ItinerarySearchResultResponse) msg.obj;
                if (result.getCode() == 0) {
                    // A type of "1" fills only the trip list and "2" only the day-plan list. A
                    // type containing both codes fills both, and "" contains neither code, so it
                    // fills neither.
                    if (curUpdateType.contains(SearchType.TRIP.toString()))
                        updateTripList(result.getTrips(), result.getTripsTotalCount());
                    if (curUpdateType.contains(SearchType.DAY_PLAY.toString()))
                        updateDayPlanList(result.getDayPlans(), result.getDayPlansTotalCount());
                } else {
                    Toast.makeText(ItinerarySuggestMoreListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case TRIP_NAME_LIST_UPDATE_SUCCESS:
                TripNameListResponse result1 = (TripNameListResponse) msg.obj;
                if (result1.getCode() == 0) {
                    // Assumes the response's name list is an ArrayList.
                    ArrayList<String> tripNames = (ArrayList<String>) result1.getTripNames();
                    updateTripNameListData(tripNames);
                } else {
                    Toast.makeText(ItinerarySuggestMoreListActivity.this, result1.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    /**
     * Runs one result search off the main thread. It builds the request from the shared condition,
     * the current type and the page number, then posts a successful response to mHandler.
     */
    class ItineraryPlanSearchResultData extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                ItinerarySearchResultResponse result = null;
                ItineraryPlanSearchRequest request = new ItineraryPlanSearchRequest();
                request.setCategoryIds(searchConditionBean.getCategoryIds());
                request.setMonths(searchConditionBean.getMonths());
                request.setSeasonIds(searchConditionBean.getSeasonIds());
                request.setSearchType(curUpdateType);
                request.setTripType(searchConditionBean.getTripType());
                request.setPageNo(curPageNo);
                request.setTripName(searchConditionBean.getKey());
                // A null area string from ItineraryLogic is sent as an empty string.
                request.setAreaIds(ItineraryLogic.areaListArea2String(searchConditionBean.getAreaList()) == null ? ""
                        : ItineraryLogic.areaListArea2String(searchConditionBean.getAreaList()));
                result = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // A missing response or non-zero code shows the error view and closes the loading
                // view. It then throws so that the catch block shows the AE0005 toast; "NoResult"
                // and other failures end in the same handling.
                if (result == null || result.getCode() != 0) {
                    showNODataView(true, EmptyMessageView.Type.NetworkError);
                    if(mLoading != null)
                        mLoading.dismiss();
                    if (result != null && result.getCode() == -1 && "NoResult".equals(result.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }

                }
                if(mLoading != null)
                    mLoading.dismiss();
                Message msg = new Message();
                msg.what = UPDATE_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (final Exception e) {
                // View and toast work from the failure path is moved to the UI thread.
                runOnUiThread(()->{
                    new ToastUtils(aty).show(R.string.AE0005);
                    showNODataView(true, EmptyMessageView.Type.NetworkError);
                    if(mLoading != null)
                        mLoading.dismiss();
                });
                e.printStackTrace();

            }
        }
    }
    /**
     * Fetches trip-name suggestions for one typed string off the main thread. On success it posts
     * the response to mHandler; on failure it only shows a toast, and the current suggestions stay
     * as they are.
     */
    class GetTripNameListData extends Thread {
        private String key;

        public GetTripNameListData(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            super.run();
            try {
                TripNameListRequest request = new TripNameListRequest();
                request.setKey(key);
                TripNameListResponse result = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (result == null || result.getCode() != 0) {

                    if (result != null && result.getCode() == -1 && "NoResult".equals(result.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                }
                Message msg = new Message();
                msg.what = TRIP_NAME_LIST_UPDATE_SUCCESS;
                msg.obj = result;
                mHandler.sendMessage(msg);
            } catch (final Exception e) {
                runOnUiThread(()-> {
                    new ToastUtils(aty).show(R.string.AE0005);
                });
                e.printStackTrace();
            }

        }
    }

    /**
     * An empty page shows the no-result view and updates the title without adding rows. Otherwise
     * the rows are appended after the ones already loaded, and the list is measured again.
     */
    private void updateTripList(List<Trip> date, int tripTotalCount) {
        if (date == null || date.isEmpty()) {
            showNODataView(true, EmptyMessageView.Type.NoSearchResult);
            tvTitle.setText(String.format(getString(R.string.search_result_size_title),tripList.size()+dayPlanList.size()));
            return;
        }
        for (int i = 0; i < date.size(); i++) {
            Trip info = date.get(i);
            tripList.add(info);
        }
        setListViewHeightBasedOnChildren(smrvItineraryInfo);
        mAdapter.notifyDataSetChanged();
        showTrip(true);
        // The footer stays visible while fewer rows are loaded than the server total. For example,
        // with 20 of 25 rows loaded it shows; once all 25 are loaded it hides. showTrip has just
        // made it visible, and this check decides the final state.
        if (tripList.size() < tripTotalCount) {
            tvItineraryFooter.setVisibility(View.VISIBLE);
        } else {
            tvItineraryFooter.setVisibility(View.GONE);
        }
        // The title shows the combined count of loaded trips and day plans.
        tvTitle.setText(String.format(getString(R.string.search_result_size_title),tripList.size()+dayPlanList.size()));
    }

    /**
     * Same steps as updateTripList for day plans; here tripTotalCount holds the server's day-plan
     * total.
     */
    private void updateDayPlanList(List<DayPlanInfo> date, int tripTotalCount) {
        if (date == null || date.isEmpty()) {
            showNODataView(true, EmptyMessageView.Type.NoSearchResult);
            tvTitle.setText(String.format(getString(R.string.search_result_size_title),tripList.size()+dayPlanList.size()));
            return;
        }
        for (int i = 0; i < date.size(); i++) {
            DayPlanInfo info = date.get(i);
            dayPlanList.add(info);
        }
        setListViewHeightBasedOnChildren(smrvDayInfo);
        mDayPlanAdapter.notifyDataSetChanged();
        showDayPlan(true);
        if (dayPlanList.size() < tripTotalCount) {
            tvDayFooter.setVisibility(View.VISIBLE);
        } else {
            tvDayFooter.setVisibility(View.GONE);
        }
        tvTitle.setText(String.format(getString(R.string.search_result_size_title),tripList.size()+dayPlanList.size()));
    }

    /**
     * Suggestions that arrive after a keyword is confirmed, while the banner is visible, are
     * dropped.
     */
    private void updateTripNameListData(ArrayList<String> date) {
        if(reKey.getVisibility() == View.VISIBLE){
            return;
        }
        showTipsList.clear();
        showNODataView(false, EmptyMessageView.Type.NetworkError);
        // The title follows the last search type: "1" in it gives the trip title, any other type
        // gives the day-plan title.
        if(curUpdateType.contains(SearchType.TRIP.toString())){
            tvTitle.setText(getString(R.string.more_trip_title));
        } else {
            tvTitle.setText(getString(R.string.more_day_plan_title));
        }
        // With no matches a single no-result row is shown, which the item click listener ignores.
        if (date == null || date.isEmpty()) {
            edInput.setHint(getString(R.string.search_input_hint));
            showTipsList.add(getString(R.string.text_no_search_result));
        } else {
            showTipsList.addAll(date);
        }
        adapter.notifyDataSetChanged();
        transferView(listTips);
    }

    /**
     * Resets paging, the type and both lists before a fresh search, and hides both result lists
     * until data arrives.
     */
    private void clearSearchResult() {
        curPageNo = -1;
        curUpdateType = "";
        tripList.clear();
        mAdapter.notifyDataSetChanged();
        dayPlanList.clear();
        mDayPlanAdapter.notifyDataSetChanged();
        showTrip(false);
        showDayPlan(false);
    }

    /**
     * Shows or hides the trip list together with its load-more footer.
     */
    private void showTrip(boolean isShow) {
        smrvItineraryInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvItineraryFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the day-plan list together with its load-more footer.
     */
    private void showDayPlan(boolean isShow) {
        smrvDayInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvDayFooter.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }
    /**
     * 显示错误信息画面
     *
     * @param isShow
     */
    private void showNODataView(final boolean isShow, final EmptyMessageView.Type type) {
        // Posted to the UI thread because worker threads also call this. The click listener is
        // replaced on each call, and a tap retries the whole search only for the network-error
        // type.
        runOnUiThread(()->{
            EmptyMessageView emptyView = (EmptyMessageView) findViewById(R.id.emptyView);
            emptyView.setType(type);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(EmptyMessageView.Type.NetworkError == type){
                        transferSearchResult();
                    }
                }
            });
            if (isShow) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        });
    }
}
