package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.ItinerarySearchResultAdapter;
import com.raltavan.adapter.model.SearchConditionBean;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.TripKeyWordModel;
import com.raltavan.api.request.HotTripNameRequest;
import com.raltavan.api.request.ItineraryPlanSearchRequest;
import com.raltavan.api.request.TripNameListRequest;
import com.raltavan.api.response.HotTripNameResponse;
import com.raltavan.api.response.ItinerarySearchResultResponse;
import com.raltavan.api.response.TripNameListResponse;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItineraryAddDayPlanDialog;
import com.raltavan.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the suggested trips and day plans by name ("SEARCH_TYPE": trips, day plans or both;
 * "TRIP_TYPE" 1 recommended, 2 latest, 3 this season) and filter ("condition", from
 * ItineraryFiltrationActivity when "flag" names it). Before a key is entered it offers the hot
 * keywords, while typing the trip names that match. Opened to fill a day of my trip
 * ("SEARCH_FROM_FAG" = ItineraryAddDayPlanDialog) it only takes the key: the condition goes back
 * with result code 3.
 */
public class ItinerarySearchActivity extends RaltavanBaseActivity {
    public static final int FILTER_CALLBACK = 1;
    /** Result code of the view screens when a trip or day plan was copied into my trips. */
    private static final int TRIP_ADDED = 1;

    /**
     * text is the value sent as the request's search type; BOTH sends an empty string.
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

    private EditText edInput;
    private TextView tvTitle, tvKey, tvDayFooter, tvItineraryFooter;
    private View reKey;
    private ListView listTips, smrvItineraryInfo, smrvDayInfo;
    private Button btnfilter;
    private EmptyMessageView emptyView;
    private LoadingView mLoading;

    private final ArrayList<String> showTipsList = new ArrayList<String>();
    private ArrayAdapter<String> tipsAdapter;
    private final ArrayList<Trip> tripList = new ArrayList<Trip>();
    private final ArrayList<DayPlanInfo> dayPlanList = new ArrayList<DayPlanInfo>();
    private ItinerarySearchResultAdapter mTripAdapter;
    private ItinerarySearchResultAdapter mDayPlanAdapter;

    private SearchConditionBean searchConditionBean;
    private boolean isKeyOnly;
    private boolean isFiltrtionBack;
    private int tripPageNo = -1;
    private int dayPlanPageNo = -1;
    /** The typed key whose trip names may still be shown; null once a search has started. */
    private String pendingTipsKey;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_suggest_more_list_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatas();
        initViews();
        // A filter or a list type is a search of its own; otherwise the hot keywords are offered.
        if (isFiltrtionBack || getIntent().hasExtra("TRIP_TYPE")) {
            isFiltrtionBack = false;
            transferSearchResult();
        } else {
            new Thread(this::loadHotKeywords).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        btnfilter.setBackgroundResource(searchConditionBean.check1Select()
                ? R.drawable.btn_search_selected_bg : R.drawable.btn_search_bg);
        if (isFiltrtionBack) {
            isFiltrtionBack = false;
            transferSearchResult();
        }
    }

    private void initDatas() {
        Intent intent = getIntent();
        isFiltrtionBack = ItineraryFiltrationActivity.class.getName().equals(intent.getStringExtra("flag"));
        searchConditionBean = (SearchConditionBean) intent.getSerializableExtra("condition");
        if (searchConditionBean == null) {
            searchConditionBean = new SearchConditionBean();
        }
        if (intent.getStringExtra("SEARCH_TYPE") != null) {
            searchConditionBean.setSearchType(intent.getStringExtra("SEARCH_TYPE"));
        }
        int tripType = intent.getIntExtra("TRIP_TYPE", -1);
        if (tripType != -1) {
            searchConditionBean.setTripType(tripType + "");
            // The season list holds the trips of the current season.
            String season = 3 == tripType ? new SettingsLogic(this).getSettings().getNowSeason() : null;
            searchConditionBean.setSeasonIds(season == null ? "" : season);
        }
        Object from = intent.getExtras() == null ? null : intent.getExtras().get("SEARCH_FROM_FAG");
        isKeyOnly = ItineraryAddDayPlanDialog.class.getSimpleName().equals(from);
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.title);
        edInput = (EditText) findViewById(R.id.search_et_input);
        listTips = (ListView) findViewById(R.id.search_lv_tips);
        tvKey = (TextView) findViewById(R.id.tv_key);
        reKey = findViewById(R.id.re_key);
        tvDayFooter = (TextView) findViewById(R.id.tv_day_footer);
        tvItineraryFooter = (TextView) findViewById(R.id.tv_itinerary_footer);
        smrvItineraryInfo = (ListView) findViewById(R.id.smrv_itinerary_info);
        smrvDayInfo = (ListView) findViewById(R.id.smrv_day_info);
        btnfilter = (Button) findViewById(R.id.search_btn_back);
        emptyView = (EmptyMessageView) findViewById(R.id.emptyView);
        mLoading = new LoadingView(this);

        int tripType = getIntent().getIntExtra("TRIP_TYPE", -1);
        if (tripType >= 1 && tripType <= 3) {
            int[] titles = {R.string.it_suggest2, R.string.it_suggest_new, R.string.it_suggest_season};
            tvTitle.setText(titles[tripType - 1]);
        }
        findViewById(R.id.tv_clear).setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        reKey.setVisibility(View.GONE);
        // Taking only the key, this screen has no results and no filter.
        btnfilter.setVisibility(isKeyOnly ? View.GONE : View.VISIBLE);
        edInput.setHint(R.string.search_input_hint);
        if (isKeyOnly && searchConditionBean.getKey() != null) {
            edInput.setText(searchConditionBean.getKey());
        }

        tipsAdapter = new ArrayAdapter<String>(this, R.layout.item_bean_list, R.id.text_item, showTipsList);
        listTips.setAdapter(tipsAdapter);
        mTripAdapter = new ItinerarySearchResultAdapter(this, tripList, ItinerarySearchResultAdapter.FlagEnum.TRIP.ordinal());
        smrvItineraryInfo.setAdapter(mTripAdapter);
        mDayPlanAdapter = new ItinerarySearchResultAdapter(this, dayPlanList, ItinerarySearchResultAdapter.FlagEnum.DAY.ordinal());
        smrvDayInfo.setAdapter(mDayPlanAdapter);
        showResults(false);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.image_key).setOnClickListener(v -> search(""));
        reKey.setOnClickListener(v -> {
            reKey.setVisibility(View.GONE);
            edInput.setText(searchConditionBean.getKey());
        });
        btnfilter.setOnClickListener(v -> {
            Intent intent = new Intent(this, ItineraryFiltrationActivity.class);
            intent.putExtra("condition", searchConditionBean);
            intent.putExtra("flag", ItinerarySearchActivity.class.getName());
            startActivityForResult(intent, FILTER_CALLBACK);
        });
        tvItineraryFooter.setOnClickListener(v -> requestDatas(SearchType.TRIP.text));
        tvDayFooter.setOnClickListener(v -> requestDatas(SearchType.DAY_PLAY.text));
        edInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String text = s.toString().trim();
                pendingTipsKey = text.isEmpty() ? null : text;
                if (!text.isEmpty()) {
                    new Thread(() -> loadTripNames(text)).start();
                }
            }
        });
        listTips.setOnItemClickListener((parent, view, position, id) -> {
            String tip = showTipsList.get(position).trim();
            if (!tip.equals(getString(R.string.text_no_search_result))) {
                search(tip);
            }
        });
        smrvItineraryInfo.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = trackedIntent(ItineraryTripPlanViewActivity.class, "/TripItinerary/");
            intent.putExtra("TRIP", tripList.get(position));
            startActivityForResult(intent, TRIP_ADDED);
        });
        smrvDayInfo.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = trackedIntent(ItineraryDayPlanViewActivity.class, "/DayPlanTripItinerary/");
            intent.putExtra("DAY_PLAN", dayPlanList.get(position));
            intent.putExtra("ALONE_DAY_PLAN", true);
            startActivityForResult(intent, TRIP_ADDED);
        });
    }

    /** An intent for a view screen carrying the caller's list flags of that screen, or ResultList. */
    private Intent trackedIntent(Class<?> screen, String prefix) {
        Intent intent = new Intent(this, screen);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith(prefix)) {
                    intent.putExtra(key, extras.getBoolean(key));
                }
            }
        }
        if (intent.getExtras() == null || intent.getExtras().isEmpty()) {
            intent.putExtra(prefix + "ResultList/", true);
        }
        return intent;
    }

    private void search(String key) {
        searchConditionBean.setKey(key);
        if (isKeyOnly) {
            Intent intent = new Intent();
            intent.putExtra("condition", searchConditionBean);
            setResult(3, intent);
            hideInput();
            finish();
            return;
        }
        transferSearchResult();
    }

    /** A new search from the first page, with the current key and filter. */
    final void transferSearchResult() {
        hideInput();
        pendingTipsKey = null;
        String key = searchConditionBean.getKey() == null ? "" : searchConditionBean.getKey();
        tvKey.setText(key);
        reKey.setVisibility(key.isEmpty() ? View.GONE : View.VISIBLE);
        tripPageNo = -1;
        dayPlanPageNo = -1;
        tripList.clear();
        dayPlanList.clear();
        mTripAdapter.notifyDataSetChanged();
        mDayPlanAdapter.notifyDataSetChanged();
        listTips.setVisibility(View.GONE);
        showResults(true);
        requestDatas(searchConditionBean.getSearchType() == null ? SearchType.BOTH.text
                : searchConditionBean.getSearchType());
    }

    private void showResults(boolean show) {
        String type = searchConditionBean.getSearchType() == null ? "" : searchConditionBean.getSearchType();
        boolean trips = show && !SearchType.DAY_PLAY.text.equals(type);
        boolean days = show && !SearchType.TRIP.text.equals(type);
        smrvItineraryInfo.setVisibility(trips ? View.VISIBLE : View.GONE);
        smrvDayInfo.setVisibility(days ? View.VISIBLE : View.GONE);
        tvItineraryFooter.setVisibility(View.GONE);
        tvDayFooter.setVisibility(View.GONE);
        findViewById(R.id.scrollView_search_result).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Asks the next page of the given type ("" both). */
    private void requestDatas(final String type) {
        final boolean trips = !SearchType.DAY_PLAY.text.equals(type);
        final boolean days = !SearchType.TRIP.text.equals(type);
        final int pageNo = trips ? tripPageNo + 1 : dayPlanPageNo + 1;
        emptyView.setVisibility(View.GONE);
        mLoading.show();
        new Thread(() -> {
            ItinerarySearchResultResponse response = null;
            try {
                ItineraryPlanSearchRequest request = new ItineraryPlanSearchRequest();
                request.setCategoryIds(searchConditionBean.getCategoryIds());
                request.setMonths(searchConditionBean.getMonths());
                request.setSeasonIds(searchConditionBean.getSeasonIds());
                request.setSearchType(type);
                request.setTripType(searchConditionBean.getTripType());
                request.setPageNo(pageNo);
                request.setTripName(searchConditionBean.getKey());
                String areaIds = ItineraryLogic.areaListAreas2String(searchConditionBean.getAreaList());
                request.setAreaIds(areaIds == null ? "" : areaIds);
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ItinerarySearchResultResponse res = response;
            runOnUiThread(() -> {
                mLoading.dismiss();
                if (res == null || res.getCode() != 0) {
                    boolean noResult = res != null && "NoResult".equals(res.getMsg());
                    if (!noResult || (tripList.isEmpty() && dayPlanList.isEmpty())) {
                        emptyView.setType(noResult ? EmptyMessageView.Type.NoSearchResult
                                : EmptyMessageView.Type.NetworkError);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setOnClickListener(v -> transferSearchResult());
                    }
                    return;
                }
                if (trips && res.getTrips() != null) {
                    tripPageNo = pageNo;
                    tripList.addAll(res.getTrips());
                    ItinerarySuggestMoreListActivity.setListViewHeightBasedOnChildren(smrvItineraryInfo);
                    mTripAdapter.notifyDataSetChanged();
                    tvItineraryFooter.setVisibility(tripList.size() < res.getTripsTotalCount() ? View.VISIBLE : View.GONE);
                }
                if (days && res.getDayPlans() != null) {
                    dayPlanPageNo = pageNo;
                    dayPlanList.addAll(res.getDayPlans());
                    ItinerarySuggestMoreListActivity.setListViewHeightBasedOnChildren(smrvDayInfo);
                    mDayPlanAdapter.notifyDataSetChanged();
                    tvDayFooter.setVisibility(dayPlanList.size() < res.getDayPlansTotalCount() ? View.VISIBLE : View.GONE);
                }
            });
        }).start();
    }

    private void loadHotKeywords() {
        List<String> tips = new ArrayList<String>();
        try {
            HotTripNameResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(new HotTripNameRequest());
            if (response != null && response.getCode() == 0 && response.getKeyWords() != null) {
                for (TripKeyWordModel keyWord : response.getKeyWords()) {
                    tips.add(TextUtils.isEmpty(keyWord.getKeyWordDisp()) ? keyWord.getKeyWord() : keyWord.getKeyWordDisp());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showTips(tips, false);
    }

    private void loadTripNames(String key) {
        List<String> tips = new ArrayList<String>();
        try {
            TripNameListRequest request = new TripNameListRequest();
            request.setKey(key);
            TripNameListResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
            if (response != null && response.getCode() == 0 && response.getTripNames() != null) {
                tips.addAll(response.getTripNames());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> {
            if (key.equals(pendingTipsKey)) {
                showTips(tips, true);
            }
        });
    }

    /** Shows the tips instead of the results; typed text with no match says so. */
    private void showTips(final List<String> tips, final boolean typed) {
        runOnUiThread(() -> {
            showTipsList.clear();
            showTipsList.addAll(tips);
            if (typed && tips.isEmpty()) {
                showTipsList.add(getString(R.string.text_no_search_result));
            }
            tipsAdapter.notifyDataSetChanged();
            showResults(false);
            emptyView.setVisibility(View.GONE);
            listTips.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_CALLBACK && resultCode == RESULT_OK && data != null) {
            searchConditionBean = (SearchConditionBean) data.getSerializableExtra("condition");
            isFiltrtionBack = true;
        } else if (requestCode == TRIP_ADDED && resultCode == TRIP_ADDED) {
            // Copied into my trips: the itinerary tab shows them.
            setResult(TRIP_ADDED, data);
            finish();
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edInput.getWindowToken(), 0);
    }
}
