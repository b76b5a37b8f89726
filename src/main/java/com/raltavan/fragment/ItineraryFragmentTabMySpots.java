/*
 * Runs the spot or event search tab inside ItineraryAddEventActivity and shows paged results in a
 * selectable grid. A new search (keyword, cleared keyword, filter result or retry) resets the
 * list, moves to page 0, gets a one-shot location, then starts a background thread that calls the
 * search API. Worker threads post responses to mHandler, which turns them into SpotBean rows,
 * appends them and refreshes the title and footer. curKey, curPageNo and searchConditionBean are
 * shared by the UI callbacks and the worker threads. Tapping a row opens its detail screen, and a
 * result code of 7 from that screen closes the host activity with the returned data.
 */
package com.raltavan.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raltavan.R;
import com.raltavan.activity.EventDetailActivity;
import com.raltavan.activity.ItineraryAddEventActivity;
import com.raltavan.activity.ItineraryFacilityActivity;
import com.raltavan.activity.ItineraryFacilityFilterActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.adapter.ItineraryAddEventGridAdapter;
import com.raltavan.adapter.model.SearchConditionBean;
import com.raltavan.adapter.model.SpotBean;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.User;
import com.raltavan.api.request.SearchEventsRequest;
import com.raltavan.api.request.SearchSpotsRequest;
import com.raltavan.api.response.SearchEventsResponse;
import com.raltavan.api.response.SearchSpotsResponse;
import com.raltavan.callback.OnJPLocationListener;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.MyNaviUtils;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.view.ScrollGridView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.LoadingView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ItineraryFragmentTabMySpots extends Fragment {
    /**
     * Argument key under which newInstance stores the tab type.
     */
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";
    /**
     * Used as the request code when launching the filter screen, and checked as the result code
     * when that screen returns a condition.
     */
    public static int FILTER_CALLBACK = 1;

    private static final int SPOT_UPDATE_SUCCESS = 1;
    private static final int EVENT_UPDATE_SUCCESS = 2;
    private static final int TRIP_NAME_LIST_UPDATE_SUCCESS = 3;
    /**
     * Request code for detail screens opened by selectItem, and the result code that
     * onActivityResult forwards to the host.
     */
    private static final int FACILITY_CALLBACK = 7;


    /**
     * Backing list shared with gridAdapter; updateData appends to it and clearSearchResult empties
     * it.
     */
    private ArrayList<SpotBean> datas;
    private ScrollGridView gridView;
    private EditText edInput;
    private RelativeLayout reSearchResult;
    private TextView resultInfo,tvKey;
    private RelativeLayout reKey;
    private ImageView imageKey;
    private Button btnfilter;
    private TextView tvSpotFooter;
    private ItineraryAddEventGridAdapter gridAdapter;
    private LoadingView mLoading;
    /**
     * Keyword of the current search; an empty string means no keyword.
     */
    private String curKey = "";
    /**
     * Last page requested; -1 means no page yet, so the first increment requests page 0.
     */
    private int curPageNo = -1;
    /**
     * Tab type: 1 searches spots and 2 searches events; requestData starts no request for any
     * other value.
     */
    private int type;
    /**
     * Coordinates sent with each request as strings; both become empty when location lookup fails.
     */
    private String gpsLatitude;
    private String gpsLongitude;
    /**
     * Set when the filter screen returns a condition, so that onResume reruns the search once.
     */
    private boolean isFiltrtionBack = false;
    /**
     * Set just before the focus handler puts curKey back into the box, so afterTextChanged skips
     * that change instead of treating it as user input.
     */
    private boolean isResultToSearch = false;
    private SearchConditionBean searchConditionBean;
    private User mUser;
    /**
     * Handles results posted by the worker threads on the looper of the thread that built the
     * fragment; the workers only post responses whose code is 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SPOT_UPDATE_SUCCESS:
                    SearchSpotsResponse spotRes = (SearchSpotsResponse) msg.obj;
                    if (spotRes.getCode() == 0) {
                        updateData((ArrayList<Spot>) spotRes.getSpots(), spotRes.getSpotsTotalCount());
                    }
                    break;
                case EVENT_UPDATE_SUCCESS:
                    SearchEventsResponse eventRes = (SearchEventsResponse) msg.obj;
                    if (eventRes.getCode() == 0) {
                        // Event results are converted to Spot objects with type 2, so one grid and
                        // one updateData path serve both tabs.
                        updateData((ArrayList<Spot>) eventToSpot(eventRes.getEvents(), getActivity()), eventRes.getEventsTotalCount());
                    }
                    break;
            }
        }
    };
    private EmptyMessageView emptyMessageView;
    private RaltavanBaseActivity activity;

    /**
     * The type goes into the arguments bundle, but the activity is kept only in a field, so
     * sendSearchGA skips tracking when that field is null.
     */
    public static ItineraryFragmentTabMySpots newInstance(RaltavanBaseActivity activity, int type) {
        Log.d(ItineraryFragmentTabMySpots.class.getSimpleName(), "newInstance");
        ItineraryFragmentTabMySpots newFragment = new ItineraryFragmentTabMySpots();
        newFragment.activity = activity;
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, type);
        newFragment.setArguments(bundle);

        return newFragment;
    }

    //接收返回的筛选条件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK and is ignored; only the custom result codes 1 and 7 carry data
        // here.
        if (-1 == resultCode) {
            return;
        }
        if (FILTER_CALLBACK == resultCode) {
            if (data != null) {
                searchConditionBean = (SearchConditionBean) (data.getSerializableExtra("condition"));
                // Consumed in onResume, which runs after this callback, to rerun the search with
                // the new condition.
                isFiltrtionBack = true;
            }
        } else if (FACILITY_CALLBACK == resultCode && data != null) {
            // Hands the detail screen's result to the host activity and closes it.
            getActivity().setResult(FACILITY_CALLBACK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The type was stored as a Serializable Integer, so this unboxes it; if there are no
            // arguments, type stays 0.
            type = (int) (getArguments().getSerializable(ItineraryFragmentTabMySpots.TABLAYOUT_FRAGMENT));
        }
        if (null == mUser) {
            mUser = User.getInstance();
            mUser = PropertyUtils.getUserInfo(getActivity());
        }
    }

    /**
     * Binds views, prepares the adapter and filter condition, then starts the first search, in
     * that order, because initSpot needs the adapter and condition built by initDatas.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tablayout, container, false);
        initView(view);
        initDatas();
        initSpot();

        return view;
    }

    protected void initView(View view) {
        gridView = view.findViewById(R.id.gridView);
        edInput = view.findViewById(R.id.search_et_input);
        reSearchResult = view.findViewById(R.id.re_search_result);
        btnfilter = view.findViewById(R.id.search_btn_back);
        resultInfo = view.findViewById(R.id.result_info);
        tvKey = view.findViewById(R.id.tv_key);
        reKey = view.findViewById(R.id.re_key);
        imageKey = view.findViewById(R.id.image_key);
        tvSpotFooter = view.findViewById(R.id.tv_spot_footer);
        emptyMessageView = view.findViewById(R.id.emptyView);

        // The footer acts as a "load more" button and fetches the next page.
        tvSpotFooter.setOnClickListener(v -> loadMore());

        // Clears the keyword chip; the empty text this sets reaches afterTextChanged, which reruns
        // the search with no keyword.
        imageKey.setOnClickListener(v -> hideCurKeyText());

        edInput.setBackgroundResource(R.drawable.search_edittext_gray_shape);
        edInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isResultToSearch = true;
                // Puts the active keyword back into the box for editing and hides the chip;
                // isResultToSearch keeps this change from starting a search.
                edInput.setText(curKey);
                reKey.setVisibility(View.GONE);
            }
        });

        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only user edits made while no chip is shown reach updateData(String), which acts
                // only when the box becomes empty.
                if (reKey.getVisibility() != View.VISIBLE && !isResultToSearch) {
                    ItineraryFragmentTabMySpots.this.updateData(s.toString());
                }
                isResultToSearch = false;
            }
        });

        edInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Pressing the keyboard search key commits the box text as the keyword and starts
                // a fresh search.
                curKey = v.getText().toString();
                transferSearchResult();
                sendSearchGA(curKey, null);
                return true;
            }
            return false;
        });

        btnfilter.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ItineraryFacilityFilterActivity.class);
            if (searchConditionBean != null) {
                // Tells the filter screen which tab opened it: type 1 gives "keySpots", and every
                // other type gives "keyEvents".
                searchConditionBean.setFromFlag(type == 1 ? "keySpots" : "keyEvents");
                intent.putExtra("condition", searchConditionBean);
            }
            startActivityForResult(intent, FILTER_CALLBACK);
        });
    }


    /**
     * Requires the host to be an ItineraryAddEventActivity; the area filter starts from the areas
     * stored for the current day plan's area name.
     */
    private void initDatas() {
        datas = new ArrayList<>();
        gridAdapter = new ItineraryAddEventGridAdapter(getActivity(), datas, this);
        gridView.setAdapter(gridAdapter);
        if (searchConditionBean == null) {
            searchConditionBean = new SearchConditionBean();
        }
        searchConditionBean.setAreaList(
                ItineraryLogic.getItineraryAreasFromDB(
                        ((ItineraryAddEventActivity) getActivity()).getDayPlan().getAreaName()));
    }

    /**
     * Clearing the search box with no chip showing drops the keyword and reruns the unfiltered
     * search; non-empty text does nothing until the search key is pressed.
     */
    private void updateData(String str) {
        if (str.isEmpty() && reKey.getVisibility() != View.VISIBLE) {
            curKey = "";
            edInput.setHint(getString(R.string.search_input_hint));
            transferSearchResult();
        }
    }

    /**
     * Shared entry point for every new search. It copies the keyword into the condition, hides the
     * keyboard, shows the chip if a keyword is set, empties the list, and sets curPageNo from -1
     * to 0 before location lookup starts the request.
     */
    private void transferSearchResult() {
        searchConditionBean.setKey(curKey);
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity())
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        Objects.requireNonNull(imm).hideSoftInputFromWindow(edInput.getWindowToken(), 0);

        if (!curKey.isEmpty()) {
            showCurKeyText();
        }
        clearSearchResult();
        curPageNo += 1;
        getLocation();
        transferView(reSearchResult);
    }

    /**
     * Runs on a new thread; keys 1 and 22 in the parameter map carry the search term and the
     * screen name, and the screen name is null at the only call site.
     */
    private void sendSearchGA(String searchParam, String screenName) {
        if (activity == null) {
            return;
        }
        new Thread(() -> {
            Map<Integer, String> userParams = MyNaviGAUtils.getGAUserParams(activity);
            userParams.put(1, searchParam);
            userParams.put(22, screenName);
            activity.trackerCustomDimension(
                    "/Itinerary/SuggestFacility/Search/",
                    userParams);
        }).start();
    }

    /**
     * Also asks the host to refresh its selection data, since the rows it may refer to are gone.
     */
    private void clearSearchResult() {
        curPageNo = -1;
        datas.clear();
        gridAdapter.notifyDataSetChanged();
        ((ItineraryAddEventActivity) Objects.requireNonNull(getActivity())).updateSelectData();
    }


    /**
     * The chip shows curKey, and it is made visible before the text is cleared so that
     * afterTextChanged ignores the clear.
     */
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
     * Hides the result area and then shows the given view, so passing reSearchResult itself leaves
     * it visible.
     */
    private void transferView(View view) {
        reSearchResult.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }


    /**
     * 更新搜索结果
     */
    private void updateData(ArrayList<Spot> newsList, int dataCount) {
        // An empty page still updates the title count; the no-result view appears only when
        // nothing has been loaded, so an empty later page keeps earlier rows on screen.
        if (null == newsList || newsList.isEmpty()) {
            setTitle(dataCount);
            if (datas.isEmpty()) {
                showNODataView(true, EmptyMessageView.Type.NoSearchResult);
            }
            return;
        }

        // For type 1 the info line needs a spot filter or a keyword; for type 2 it needs an event
        // filter or a keyword. The other half of the condition is always true for the tab's own
        // type.
        if (searchConditionBean != null && (searchConditionBean.checkSpotsSelect() || !curKey.isEmpty() || type != 1) && (searchConditionBean.checkEventsSelect() || !curKey.isEmpty() || type != 2)) {
            resultInfo.setVisibility(View.VISIBLE);
        } else {
            resultInfo.setVisibility(View.GONE);
        }

        for (int i = 0; i < newsList.size(); i++) {
            SpotBean bean = new SpotBean();
            bean.setSpotModel(newsList.get(i));
            datas.add(bean);
        }
        // A page of exactly 10 rows is taken to mean more may exist, so the load-more footer is
        // shown; for example, 7 rows hide it.
        tvSpotFooter.setVisibility(newsList.size() == 10 ? View.VISIBLE : View.GONE);
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            setTitle(dataCount);
            gridAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 获取位置信息
     */
    public void getLocation() {
        // Hides any empty-state view before a new request; if the fragment is detached, no lookup
        // and no request happen.
        showNODataView(false, EmptyMessageView.Type.NetworkError);
        if (getActivity() != null) {
            GoogleMapUtil.getLocationOnce(getActivity(), new Handler(), new OnJPLocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    gpsLatitude = location.getLatitude() + "";  //纬度
                    gpsLongitude = location.getLongitude() + "";//经度
                    requestData();
                }

                @Override
                public void onLocationFailure() {
                    // Location failure does not stop the search; the request is sent with empty
                    // coordinates instead.
                    gpsLatitude = "";
                    gpsLongitude = "";
                    requestData();
                }
            });
        }
    }

    /**
     * Each call starts a new worker thread that reads the current page, keyword, coordinates and
     * condition fields when it runs.
     */
    private void requestData() {
        switch (type) {
            case 1:
                new SuggestSpotsThread().start();
                break;
            case 2:
                new SuggestEventThread().start();
                break;
        }
    }

    /**
     * Maps each event field by field onto a Spot, marked type 2, and formats its date range with
     * getTime; a null list gives an empty list.
     */
    public List<Spot> eventToSpot(List<EventModel> eventList, Context context) {
        List<Spot> SpotList = new ArrayList<>();
        if (eventList == null) return SpotList;
        for (EventModel eventModel : eventList) {
            Spot spot = new Spot();
            spot.setSpotId(eventModel.getEventId());
            spot.setPerfecture(eventModel.getPerfecture());
            spot.setSpotName(eventModel.getEventName());
            spot.setSpotImage(eventModel.getImage());
            spot.setSpotDetail(eventModel.getScheduleDetail());
            spot.setGpsLatitude(eventModel.getGpsLatitude());
            spot.setGpsLongitude(eventModel.getGpsLongitude());
            spot.setSpotType(2);
            spot.setStartTime(eventModel.getStartTime());
            spot.setEndTime(eventModel.getEndTime());
            spot.setSpotTime(getTime(eventModel.getStartTime(), eventModel.getEndTime(), context));
            spot.setDistance(eventModel.getDistance() + "");
            SpotList.add(spot);
        }
        return SpotList;
    }

    /**
     * 取得景点信息
     */
    class SuggestSpotsThread extends Thread {
        /**
         * The worker shows the loading dialog, builds the request from shared state and calls the
         * API on this thread. Any failed or non-zero response shows the network-error view and
         * ends in the catch block, so only successful responses reach mHandler.
         */
        @Override
        public void run() {
            super.run();
            try {
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> mLoading.showDialog());
                SearchSpotsRequest request = new SearchSpotsRequest();
                request.setCurrentLat(gpsLatitude);
                request.setCurrentLong(gpsLongitude);
                // A distance of 0 is sent as an empty string, and any other value as its decimal
                // text; for example, 5 becomes "5".
                request.setDistance(searchConditionBean.getDistance() == 0 ? "" : "" + searchConditionBean.getDistance());
                request.setAreaIds(ItineraryLogic.areaListAreas2String(searchConditionBean.getAreaList()));
                request.setCategoryIds(searchConditionBean.getCategoryIds());
                request.setPageNo(curPageNo + "");
                request.setKey(curKey);

                if (searchConditionBean != null && !TextUtils.isEmpty(searchConditionBean.getCouponFlg())) {
                    // Any non-empty coupon flag in the condition is sent as "1".
                    request.setCouponFlg("1");
                }

                SearchSpotsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);
                if (response == null || response.getCode() != 0) {
                    getActivity().runOnUiThread(() -> {
                        showNODataView(true, EmptyMessageView.Type.NetworkError);
                        if (mLoading != null)
                            mLoading.dismiss();
                    });
                    // A "NoResult" message and other failures both end in the catch block, which
                    // shows the same network-error view.
                    if (response != null && response.getCode() == -1
                            && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                } else {
                    getActivity().runOnUiThread(() -> {
                        if (mLoading != null)
                            mLoading.dismiss();
                    });
                }

                Message message = new Message();
                message.what = SPOT_UPDATE_SUCCESS;
                message.obj = response;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                FragmentActivity host = getActivity();
                if (host != null) {
                    host.runOnUiThread(() -> {
                        showNODataView(true, EmptyMessageView.Type.NetworkError);
                        if (mLoading != null)
                            mLoading.dismiss();
                    });
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * 取得活动信息
     */
    class SuggestEventThread extends Thread {
        /**
         * Same flow as SuggestSpotsThread, but with month filters in place of categories and
         * coupon flags, and the response is posted as EVENT_UPDATE_SUCCESS.
         */
        @Override
        public void run() {
            super.run();
            try {
                Objects.requireNonNull(getActivity()).runOnUiThread(() -> mLoading.showDialog());

                SearchEventsRequest request = new SearchEventsRequest();
                request.setCurrentLat(gpsLatitude);
                request.setCurrentLong(gpsLongitude);

                request.setDistance(searchConditionBean.getDistance() == 0 ? "" : "" + searchConditionBean.getDistance());
                request.setAreaIds(ItineraryLogic.areaListAreas2String(searchConditionBean.getAreaList()));
                request.setMonths(searchConditionBean.getMonths());
                request.setPageNo(curPageNo + "");
                request.setKey(curKey);

                SearchEventsResponse response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                if (response == null || response.getCode() != 0) {
                    getActivity().runOnUiThread(() -> {
                        showNODataView(true, EmptyMessageView.Type.NetworkError);
                        if (mLoading != null)
                            mLoading.dismiss();
                    });
                    if (response != null && response.getCode() == -1
                            && "NoResult".equals(response.getMsg())) {
                        throw new Exception("NoResult");
                    } else {
                        throw new SocketException();
                    }
                } else {
                    getActivity().runOnUiThread(() -> {
                        if (mLoading != null)
                            mLoading.dismiss();
                    });

                }
                Message message = new Message();
                message.what = EVENT_UPDATE_SUCCESS;
                message.obj = response;
                mHandler.sendMessage(message);
            } catch (Exception e) {
                FragmentActivity host = getActivity();
                if (host != null) {
                    host.runOnUiThread(() -> {
                        showNODataView(true, EmptyMessageView.Type.NetworkError);
                        if (mLoading != null)
                            mLoading.dismiss();
                    });
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the first search when the view is created; transferSearchResult clears the list again
     * and moves to page 0.
     */
    public void initSpot() {
        clearSearchResult();
        transferSearchResult();
    }

    /**
     * Requests the next page without clearing, so updateData appends its rows; for example, after
     * page 0 this asks for page 1.
     */
    public void loadMore() {
        curPageNo += 1;
        getLocation();
    }

    /**
     * Returns the adapter's current selection, or a new empty list when there is no adapter or no
     * selection.
     */
    public ArrayList<Spot> getSelectList() {
        if (null != gridAdapter && null != gridAdapter.getSelectList()) {
            return gridAdapter.getSelectList();
        }

        return new ArrayList<Spot>();
    }

    /**
     * A new LoadingView is made on every resume, and the worker threads use it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mLoading = new LoadingView(getActivity(), 1);
        // The filter button shows the selected background when the condition has selections for
        // this tab's type: spot selections for type 1 and event selections for type 2.
        btnfilter.setBackgroundResource((searchConditionBean != null && (searchConditionBean.checkSpotsSelect() || type != 1) && (searchConditionBean.checkEventsSelect() || type != 2)) ? R.drawable.btn_search_selected_bg : R.drawable.btn_search_bg);

        // Reruns the search once after the filter screen returns a condition, then clears the
        // flag.
        if (isFiltrtionBack) {
            isFiltrtionBack = false;
            transferSearchResult();
        }
    }

    /**
     * Runs on the UI thread. Tapping the view retries the search only for the network-error type;
     * tapping other types does nothing.
     */
    private void showNODataView(boolean show, EmptyMessageView.Type type) {
        getActivity().runOnUiThread(() -> {
            emptyMessageView.setType(type);
            emptyMessageView.setOnClickListener((v) -> {
                if (EmptyMessageView.Type.NetworkError == type) {
                    transferSearchResult();
                }
            });
            if (show) {
                emptyMessageView.setVisibility(View.VISIBLE);
            } else {
                emptyMessageView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 選択した項目の詳細画面を開く
     */
    public void selectItem(int index, int spotType) {
        // Types 1, 2 and 3 open the shop, event or facility screen; an event screen gets an
        // EventModel carrying only the id. The host adds its own extras through fillIntent, and
        // the index and spot id are added to every intent.
        Intent intent = new Intent();
        switch (spotType) {
            case 1://spot
                intent.setClass(getActivity(), ShopInfoActivity.class);
                intent.putExtra("shopId", datas.get(index).getSpotModel().getSpotId() + "");
                break;
            case 2://event
                EventModel eventModel = new EventModel();
                eventModel.setEventId(datas.get(index).getSpotModel().getSpotId());
                intent.putExtra(EventModel.class.getSimpleName(), eventModel);
                intent.setClass(getActivity(), EventDetailActivity.class);
                break;
            case 3://サービスリスト
                intent.setClass(getActivity(), ItineraryFacilityActivity.class);
                break;
        }
        intent = ((ItineraryAddEventActivity) getActivity()).fillIntent(intent);
        intent.putExtra("itinerary_key_select_index", index);
        intent.putExtra("intent_key_spot_id", datas.get(index).getSpotModel().getSpotId() + "");
        startActivityForResult(intent, FACILITY_CALLBACK);
    }

    /**
     * Times are epoch milliseconds as strings, and null, empty or the literal "null" means absent.
     * The start shows the year only when it is not the current year. With both times present the
     * result is start, "-", then the end as month and day; with only one, it is that one alone;
     * with neither, it is empty.
     */
    private String getTime(String startTime, String endTime, Context context) {
        if (null == context) {
            return "";
        }
        String result;
        String starYearString = "";
        String endYearString = "";
        String FormatM = context.getString(R.string.it_date_format_m_d);
        String FormatYM = context.getString(R.string.it_date_format_yyyy_m_d);
        Date nowTime = new Date();

        if ((startTime != null && !startTime.isEmpty() && !startTime.equals("null"))) {
            Long startTimeLong = Long.parseLong(startTime);
            Date date = new Date(startTimeLong);
            // Compares the Date year fields, which are read in the default time zone.
            if (date.getYear() != nowTime.getYear()) {
                starYearString = MyNaviUtils.getJapanTime(startTimeLong, FormatYM);
            } else {
                starYearString = MyNaviUtils.getJapanTime(startTimeLong, FormatM);
            }
        }
        if (endTime != null && !endTime.isEmpty() && !endTime.equals("null")) {
            Long endTimeLong = Long.parseLong(endTime);
            Date date = new Date(endTimeLong);
            if (starYearString.isEmpty()) {
                endYearString = MyNaviUtils.getJapanTime(endTimeLong, FormatM);
            } else {
                endYearString = starYearString + "-" + MyNaviUtils.getJapanTime(endTimeLong, FormatM);
            }
        } else {
            return starYearString;
        }
        result = endYearString;
        return result;
    }

    /**
     * Picks the result-line text from the tab type, whether the condition has selections for it,
     * and whether there is a keyword. For example, 25 results for the keyword tokyo pass "25" and
     * "\"tokyo\"" as arguments. If no branch matches, an empty text is still shown.
     */
    private void setTitle(int dataCount) {
        String titleText = "";
        if (type == 1) {
            if (searchConditionBean.checkSpotsSelect() && curKey.isEmpty()) {
                titleText = String.format(getActivity().getString(R.string.it_spots_result_info1), "" + dataCount);
            } else if (searchConditionBean.checkSpotsSelect() && !curKey.isEmpty()) {
                titleText = String.format(getActivity().getString(R.string.it_spots_result_info2), "" + dataCount, "\"" + curKey + "\"");
            } else if (curKey.isEmpty() && !searchConditionBean.checkSpotsSelect()) {
                titleText = String.format(getActivity().getString(R.string.it_spots_result_info3), "" + dataCount);
            } else if (!curKey.isEmpty() && !searchConditionBean.checkEventsSelect()) {
                titleText = String.format(getActivity().getString(R.string.it_event_result_info), "" + dataCount, "\"" + curKey + "\"");
            }
        } else {
            if (searchConditionBean.checkEventsSelect() && curKey.isEmpty()) {
                titleText = String.format(getActivity().getString(R.string.it_event_result_info1), "" + dataCount);
            } else if (searchConditionBean.checkEventsSelect() && !curKey.isEmpty()) {
                titleText = String.format(getActivity().getString(R.string.it_event_result_info2), "" + dataCount, "\"" + curKey + "\"");
            } else if (curKey.isEmpty() && !searchConditionBean.checkEventsSelect()) {
                titleText = String.format(getActivity().getString(R.string.it_event_result_info3), "" + dataCount);
            } else if (!curKey.isEmpty() && !searchConditionBean.checkEventsSelect()) {
                titleText = String.format(getActivity().getString(R.string.it_event_result_info), "" + dataCount, "\"" + curKey + "\"");
            }
        }
        resultInfo.setVisibility(View.VISIBLE);
        resultInfo.setText(titleText);
    }
}
