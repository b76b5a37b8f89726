/*
 * Shows a trip fetched from the server in read-only form and lets the user copy it into their own
 * trips. Only the ID of the trip from the launching intent is used for loading: initData shows a
 * loading view and calls getData on a worker thread. A successful reply replaces mTrip and builds
 * the list adapter on the UI thread. An empty or failed reply shows an empty or network-error
 * view, and tapping that view retries the load. The save button strips author details from the
 * current trip, stores it through ItineraryLogic.addToMyTyrip, and finishes with result 1 carrying
 * the copy.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryTripPlanViewAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.api.model.User;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.ToastUtil;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItinerarySaveDialog;
import com.raltavan.views.LoadingView;

import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class ItineraryTripPlanViewActivity extends RaltavanBaseActivity {
    /**
     * Holds the intent trip until a load succeeds, then the server copy; the save button acts on
     * whatever is held here at the moment of the tap.
     */
    private Trip mTrip;

    @BindView(id = R.id.rv_list)
    private SwipeMenuRecyclerView mRvList;
    private ItineraryTripPlanViewAdapter mAdapter;
    private LoadingView mLoading;
    public ItinerarySaveDialog mSaveDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        // Track views of server trips, tagged with the screen that opened them
        new Thread(() -> {
            // Only trips with a server ID and no local ID are tracked. Each view logs the base
            // path, then at most one source path, because the boolean extras are tested in order
            // and the first true one wins. For example, trip 42 opened with the Suggest extra logs
            // "/TripItinerary/42" and "/TripItinerary/Suggest/42".
            if (mTrip != null && mTrip.getTripId() > 0 && mTrip.getLocalId() == 0) {
                tracker("/TripItinerary/" + mTrip.getTripId());
                if (intent.getBooleanExtra("/TripItinerary/Suggest/", false)) {
                    tracker("/TripItinerary/Suggest/" + mTrip.getTripId());
                } else if (intent.getBooleanExtra("/TripItinerary/MyItinerary/", false)) {
                    tracker("/TripItinerary/MyItinerary/" + mTrip.getTripId());
                } else if (intent.getBooleanExtra("/TripItinerary/ResultList/", false)) {
                    tracker("/TripItinerary/ResultList/" + mTrip.getTripId());
                } else if (intent.getBooleanExtra("/TripItinerary/LatestList/", false)) {
                    tracker("/TripItinerary/LatestList/" + mTrip.getTripId());
                } else if (intent.getBooleanExtra("/TripItinerary/RecommendList/", false)) {
                    tracker("/TripItinerary/RecommendList/" + mTrip.getTripId());
                } else if (intent.getBooleanExtra("/TripItinerary/SeasonList/", false)) {
                    tracker("/TripItinerary/SeasonList/" + mTrip.getTripId());
                }
            }
        }).start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_view_activity);
    }

    @Override
    protected void onStart() {

        super.onStart();

        // setStatusBarColor needs API 21. On those versions the layout is drawn under a
        // transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initData() {
        // The save button listener is attached before the trip is read; it reads mTrip only when
        // tapped.
        initDayPlanView();
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        if (mTrip == null) {
            mTrip = new Trip();
        }

        mLoading = new LoadingView(this);
        mLoading.show();
        // The network call runs off the UI thread, and the callbacks in getData switch back for
        // view work.
        new Thread(() -> {
            getData(mTrip);
        }).start();
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    /**
     * Only the trip's ID is sent, converted to a string, so the server reply determines every
     * other field shown.
     */
    public void getData(Trip trip) {
        new ItineraryLogic(new IDataLaunch() {
            @Override
            public void launchData(ResponseInfo rspInfo) {
                runOnUiThread(() -> {
                    // The reply replaces the intent trip entirely. A fresh layout manager and
                    // adapter are built each time, so a retry after an error starts from new
                    // views.
                    mTrip = (Trip) rspInfo.getData();
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(aty, LinearLayoutManager.VERTICAL, false);
                    mRvList = (SwipeMenuRecyclerView) findViewById(R.id.rv_list);
                    mRvList.setLayoutManager(mLinearLayoutManager);
                    mAdapter = new ItineraryTripPlanViewAdapter(ItineraryTripPlanViewActivity.this, mTrip);
                    mAdapter.addHeaderView(R.layout.itinerary_trip_plan_view_header);
                    mAdapter.setDefaultView(R.layout.itinerary_trip_plan_view_list_item);
                    mAdapter.addFootView(R.layout.itinerary_trip_plan_footer_edit);
                    mRvList.setAdapter(mAdapter);
                    mLoading.dismiss();
                });
            }

            @Override
            public void launchNoData() {
                // The two failure callbacks dismiss the loading view directly, then showNODataView
                // posts the view changes to the UI thread.
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                showNODataView(EmptyMessageView.Type.NoData);
            }

            @Override
            public void launchDataError(ErrorInfo errInfo) {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                showNODataView(EmptyMessageView.Type.NetworkError);
            }
        }).getItineraryTripPlan(String.valueOf(trip.getTripId()));
    }

    public void finish(View v) {
        super.finish();
    }

    /**
     * Hides the save button while the empty view is shown. Tapping the empty view hides it, brings
     * the button back and repeats the load with the current mTrip.
     */
    private void showNODataView(EmptyMessageView.Type pType) {
        runOnUiThread(() -> {
            EmptyMessageView emptyMessageView = (EmptyMessageView) findViewById(R.id.emptyView);
            emptyMessageView.setVisibility(View.VISIBLE);
            emptyMessageView.setType(pType);
            emptyMessageView.setOnClickListener(v -> {
                emptyMessageView.setVisibility(View.GONE);
                findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
                mLoading = new LoadingView(this);
                mLoading.show();
                new Thread(() -> {
                    getData(mTrip);
                }).start();
            });
            Button btn_save = (Button) findViewById(R.id.btn_save);
            btn_save.setVisibility(View.GONE);
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The returned trip is read using this class's fully qualified name as the key, and the
        // existing adapter is only asked to redraw, not rebuilt.
        mTrip = (Trip) intent.getSerializableExtra(
                ItineraryTripPlanViewActivity.class.getName());

        mAdapter.notifyDataSetChanged();

    }

    private void initDayPlanView() {
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(v -> {
            // Ignore repeated taps while a save is in progress
            if (v.getTag(R.id.it_button_clicked_flg) != null && (Boolean) v.getTag(R.id.it_button_clicked_flg)) {
                return;
            }
            // The tag on the button is the guard against repeat taps. It is reset to false only if
            // the save dialog is still showing when the posted block runs.
            v.setTag(R.id.it_button_clicked_flg, true);
            new Thread(() -> {
                // The tracking value is "tripId,userId", for example "42,null" when no user is
                // stored. It is sent on its own thread so the tap is not held up.
                if (mTrip != null && mTrip.getTripId() > 0) {
                    User mUser = PropertyUtils.getUserInfo(this);
                    trackerEventByTap("tripItinerary_add"
                            , mTrip.getTripId() + "," + (mUser == null ? null : mUser.getUserID()));
                }
            }).start();
            mSaveDialog = new ItinerarySaveDialog(this, R.style.CurrencyExchangedialog);
            mSaveDialog.show();
            mSaveDialog.setCancelable(false);
            // The trip is marked changed and stripped, then stored synchronously on the UI thread
            // before the finishing steps below are posted.
            mTrip.setChange(1);
            mTrip = serverTrip2MyTrip(mTrip);
            ItineraryLogic.addToMyTyrip(mTrip);
            runOnUiThread(() -> {
                if (mSaveDialog.isShowing()) {
                    mSaveDialog.dismiss();
                    v.setTag(R.id.it_button_clicked_flg, false);
                }
                ToastUtil.showToast(this, getResources().getString(R.string.it_toast_trip_add_success));
                Intent i = new Intent();
                i.putExtra("TRIP", mTrip);
                // Result 1 returns the saved copy, and the static ItineraryFragment.isAddTrip flag
                // is set before the screen closes.
                setResult(1, i);
                ItineraryFragment.isAddTrip = true;
                finish();
            });
        });
    }

    // Clears author info and spot remarks so the server trip can be stored as the user's own
    private Trip serverTrip2MyTrip(Trip pTrip) {
        pTrip.setIconUrl(null);
        pTrip.setNickName(null);
        List<DayPlanInfo> dayPlanInfos = pTrip.getDayPlans();
        if (dayPlanInfos != null) {
            for (int i = 0; i < dayPlanInfos.size(); i++) {
                List<Spot> spots = dayPlanInfos.get(i).getSpots();
                if (spots != null) {
                    for (int j = 0; j < spots.size(); j++) {
                        // The trip is changed in place, so the method returns the same object it
                        // was given, and mTrip already holds the stripped values.
                        pTrip.getDayPlans().get(i).getSpots().get(j).setRemark(null);
                    }
                }
            }
        }
        return pTrip;
    }
}
