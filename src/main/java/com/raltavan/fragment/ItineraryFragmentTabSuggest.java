/*
 * Shows suggested trips as a horizontal, page-snapping carousel above a vertical list of day
 * plans, with both lists filled from one server response. initWidget binds the views and the
 * "more" button. initData sets up the adapters and buttons and starts a SuggestThread, which calls
 * the suggest API off the main thread and reports back through the IDataLaunch methods that this
 * fragment implements. launchData copies the response's lists into mListTrip and mListDay and
 * notifies both adapters on the UI thread. launchDataError shows a network error and makes the
 * empty view a retry button, and a result from the search screen can switch the parent
 * ItineraryFragment to its my-trips tab.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltavan.R;
import com.raltavan.activity.ItineraryFiltrationActivity;
import com.raltavan.activity.ItinerarySearchActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.adapter.SuggestDayPlanAdapter;
import com.raltavan.adapter.SuggestItineraryPhotoPagerAdapter;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.api.request.SuggestItineraryRequest;
import com.raltavan.api.response.SuggestItineraryResponse;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.utils.DensityUtil;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.EmptyMessageView;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.utils.SystemTool;

/**
 * おすすめ画面のフラグメント
 */

public class ItineraryFragmentTabSuggest extends RaltavanBaseFragment implements IDataLaunch {

    public static final int UPDATE_TEXT = 1;
    private Button mButton;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout linearSearch;
    private SuggestItineraryResponse response;
    /**
     * Passed to the carousel adapter in initData. launchData clears and refills this same instance
     * instead of assigning a new list.
     */
    private List<Trip> mListTrip = new ArrayList<>();
    /**
     * Passed to the day-plan adapter in initData and refilled in place by launchData, like
     * mListTrip.
     */
    private List<DayPlanInfo> mListDay = new ArrayList<>();

    private SuggestDayPlanAdapter mIaDay;
    private SwipeMenuRecyclerView mRvDay;
    private SuggestItineraryPhotoPagerAdapter adapter;
    private RecyclerView mRvTrip;
    private TextView mTvDayPlans;
    /**
     * Attached to the carousel in initData, so that one trip at a time comes to rest.
     */
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Stored in onAttach so that callbacks running on SuggestThread can post work to the UI
     * thread.
     */
    private Activity activity;
    private EmptyMessageView emptyView;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Schedules the spinner to stop two seconds later, whether or not the reload has finished
        // or failed. The reload starts only when a network is available; otherwise a toast is
        // shown and the method returns.
        @Override
        public void onRefresh() {
            //更新数据完成。
            mRvDay.postDelayed((Runnable) () ->
                    mSwipeRefreshLayout.setRefreshing(false), 2000);
            if (!SystemTool.isCheckNet(getActivity())) {
                ToastUtil.showToast(getActivity(), R.string.AE0005);
                showError();
                return;
            }
            new SuggestThread(ItineraryFragmentTabSuggest.this).start();
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.suggest_layout, null);
    }

    @Override
    public void initData() {
        // Needs initWidget to have bound mRvDay, mRvTrip, mButton, mSwipeRefreshLayout and
        // linearSearch, because all of them are used here without a null check.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRvDay.setLayoutManager(layoutManager);
        mIaDay = new SuggestDayPlanAdapter(getActivity(), mListDay);
        mIaDay.setDefaultView(R.layout.itinerary_item);
        mRvDay.setAdapter(mIaDay);

        mRvDay.setNestedScrollingEnabled(false);

        mSwipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Pull to refresh starts disabled, so mOnRefreshListener runs only if something enables
        // the layout again.
        mSwipeRefreshLayout.setEnabled(false);

        adapter = new SuggestItineraryPhotoPagerAdapter(getActivity(), this, mListTrip, 0);
        // Must come after the adapter is created, because setHeader hands its view to adapter.
        setHeader();
        snapHelper.attachToRecyclerView(mRvTrip);

        SmoothLinearLayoutManager smoothLinearLayoutManager
                = new SmoothLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvTrip.setLayoutManager(smoothLinearLayoutManager);

        // Jumps to item 99 at once and then smooth-scrolls one item to 100 with the slowed
        // scroller, so the carousel opens with a short slide.
        mRvTrip.scrollToPosition(99);
        mRvTrip.smoothScrollToPosition(100);
        mRvTrip.setHasFixedSize(true);
        mRvTrip.setAdapter(adapter);

        mButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ItineraryFiltrationActivity.class);
            // Tells the filter screen, by class name, which activity started it.
            intent.putExtra("flag", MainActivity.class.getName());
            startActivity(intent);
        });

        linearSearch.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ItinerarySearchActivity.class);
            startActivity(intent);
        });
        
        // 旅行プラン取得
        new SuggestThread(this).start();
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRvDay = (SwipeMenuRecyclerView) root.findViewById(R.id.recommend_day_recycle);

        emptyView = (EmptyMessageView) root.findViewById(R.id.emptyView);

        mRvTrip = (RecyclerView) root.findViewById(R.id.recommend_trip_recycle);
        mButton = (Button) root.findViewById(R.id.re_btn);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_layout1);
        linearSearch = (LinearLayout) root.findViewById(R.id.search);

        // もっと見る：表示中の旅行プランの種別で検索画面を開く
        View view = root.findViewById(R.id.itinerary_more);
        // The carousel position is read at the moment of the tap, so the search opens for the trip
        // type currently shown.
        view.setOnClickListener((View v) -> {
            LinearLayoutManager manager = (LinearLayoutManager) mRvTrip.getLayoutManager();
            Intent intent = new Intent(getActivity(), ItinerarySearchActivity.class);
            // Maps the last visible carousel position onto trip types 1 to 3. Position 4 gives 5 %
            // 3 + 1 = 3, position 0 gives 2 and position 2 gives 1, so every result matches one of
            // the cases below.
            int itemPosition = (manager.findLastVisibleItemPosition() + 1) % 3 + 1;
            intent.putExtra("TRIP_TYPE", itemPosition);
            intent.putExtra("SEARCH_TYPE", ItinerarySearchActivity.SearchType.TRIP.text);
            intent.putExtra("SEARCH_FROM_FAG", SuggestDayPlanAdapter.class.getSimpleName());
            switch (itemPosition) {
                case 1:
                    intent.putExtra("/TripItinerary/RecommendList/", true);

                    break;
                case 2:
                    intent.putExtra("/TripItinerary/LatestList/", true);
                    break;
                case 3:
                    intent.putExtra("/TripItinerary/SeasonList/", true);
                    break;
            }
            // Uses request code 1. A result code of 1 from this screen is handled in
            // onActivityResult below.
            startActivityForResult(intent, 1);
        });

    }

    public class SmoothLinearLayoutManager extends LinearLayoutManager {

        public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Ignores the state and builds a new scroller for each call, so every smooth scroll in the
         * carousel uses the fixed speed below.
         */
        @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // This value is milliseconds per pixel and does not depend on screen density.
                    // A 1000 px scroll therefore takes about 200 ms.
                    return 0.2f;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Loads suggestions off the main thread. It calls the delegate from this thread, so every
     * callback must post its own UI work.
     */
    class SuggestThread extends Thread {

        private SuggestItineraryResponse response;
        private IDataLaunch delegate;
        private User user;

        public SuggestThread(IDataLaunch delegate) {

            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                // ユーザー情報を取得
                user = PropertyUtils.getUserInfo(getContext());

                // APIのリクエストを作成する
                SuggestItineraryRequest request = new SuggestItineraryRequest();

                // APIのリクエストにパラメータをセットする【ユーザーID】
                if (user != null && !TextUtils.isEmpty(user.getUserID())) {
                    // Reached only with a stored user whose ID is non-empty. Otherwise the request
                    // is sent without a user ID.
                    request.setUserId(user.getUserID());
                }

                // APIをコールする
                response = DefaultHttpApiClient.getDefaulRestApiClient().execute(request);

                // 通信エラー発生した場合
                if (response == null) {
                    // エラー画面を表示する
                    throw new SocketException();
                }

                // Only a non-null response gets this far. It reaches launchData as the data of a
                // ResponseInfo.
                ResponseInfo info = new ResponseInfo();
                info.setData(response);
                delegate.launchData(info);

            } catch (Exception e) {
                // Any exception, including the SocketException raised for a null response, ends in
                // launchDataError with the cause attached.
                if (delegate != null) {
                    ErrorInfo info = new ErrorInfo();
                    info.setThrowable(e);
                    delegate.launchDataError(info);
                }
            }
        }
    }

    @Override
    public void launchData(ResponseInfo info) {

        // Runs on SuggestThread, so all view work is posted through the activity stored in
        // onAttach.
        activity.runOnUiThread((Runnable) () -> {
            emptyView.holdAndShow(mSwipeRefreshLayout);
        });

        // The lists are changed and notified together on the UI thread. A
        // null trips or day-plan list leaves the previous contents in place.
        response = (SuggestItineraryResponse) info.getData();
        // The final copy ties the posted lambda to this call's response, even if a later load
        // replaces the field before the post runs.
        final SuggestItineraryResponse data = response;
        getActivity().runOnUiThread(() -> {
            if (data.getTrips() != null) {
                mListTrip.clear();
                mListTrip.addAll(data.getTrips());
            }
            if (data.getDayPlans() != null) {
                mListDay.clear();
                mListDay.addAll(data.getDayPlans());
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (mIaDay != null) {
                mIaDay.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void launchNoData() {
        // Not called by SuggestThread. When it is called, it puts the empty view into its no-data
        // state on the UI thread.
        getActivity().runOnUiThread( () -> {
            emptyView.showAndHold(EmptyMessageView.Type.NoData, mSwipeRefreshLayout);
        });
    }

    @Override
    public void launchDataError(ErrorInfo info) {

        activity.runOnUiThread(() ->{
            emptyView.showAndHold(EmptyMessageView.Type.NetworkError, mSwipeRefreshLayout);
        });

        // Tapping the error view starts a fresh SuggestThread. Inside the lambda this is the
        // fragment, so results come back through these same callbacks, and each error replaces the
        // earlier listener.
        emptyView.setOnClickListener(v -> {
            new SuggestThread(this).start();
        });
    }

    private void setFooter() {
        //自定义的核心就是定义这个View
        View header = View.inflate(getContext(), R.layout.suggest_itinerary_header, null);
        LinearLayout suggest = (LinearLayout) header.findViewById(R.id.suggest_header);
        suggest.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = (dm.widthPixels - DensityUtil.dp2px(getContext(), 306)) / 2;
        suggest.setLayoutParams(params);
        adapter.setFooterView(header);
    }

    /**
     * Adds a header view to the carousel before any trips arrive. Its width is half the screen
     * width left over after 306 dp.
     */
    private void setHeader() {
        //自定义的核心就是定义这个View
        View header = View.inflate(getContext(), R.layout.suggest_itinerary_header, null);
        LinearLayout suggest = (LinearLayout) header.findViewById(R.id.suggest_header);
        suggest.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Worked example: on a 1080 px screen where dp2px returns 918 for 306, the header is (1080
        // - 918) / 2 = 81 px wide.
        params.width = (dm.widthPixels - DensityUtil.dp2px(getContext(), 306)) / 2;
        suggest.setLayoutParams(params);
        adapter.setHeaderView(header);
    }

    private void showError(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here. The host must be MainActivity or the cast fails, and
        // changeFragment(1) also sets the trips tab's addTripFlag.
        if (resultCode == 1) {
            // 切换到 我的行程
            ItineraryFragment fragment = ((MainActivity) getActivity()).getContent4();
            fragment.changeFragment(1);
        }

    }

}
