package com.raltavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryDayPlanViewAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.callback.ErrorInfo;
import com.raltavan.callback.IDataLaunch;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.EmptyMessageView;
import com.raltavan.views.ItineraryAddDayPlanDialog;
import com.raltavan.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

/**
 * Read-only view of a suggested day plan ("DAY_PLAN", or the first day of "TRIP"), loaded from the
 * server ("ALONE_DAY_PLAN": asked alone or as a day of a trip). Opened to fill a day of my trip
 * ("SEARCH_FROM_FAG" = ItineraryAddDayPlanDialog, "DAY_PLAN_POS") the button puts it into that day
 * and returns the trip with result code 2; otherwise it copies the day plan into my trips as a
 * one-day trip and answers result code 1.
 */
public class ItineraryDayPlanViewActivity extends RaltavanBaseActivity {
    private static final String TRACK_PREFIX = "/DayPlanTripItinerary/";

    @BindView(id = R.id.rv_list)
    private RecyclerView mRvList;
    @BindView(id = R.id.btn_save, click = true)
    private Button mBtnSave;
    @BindView(id = R.id.emptyView)
    private EmptyMessageView mEmptyView;

    private DayPlanInfo mDayPlan;
    private LoadingView mLoading;
    private boolean isAddToDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Views of server day plans are tracked, once more under each source flag the caller set.
        new Thread(() -> {
            if (mDayPlan != null && mDayPlan.getDayPlanId() > 0) {
                tracker(TRACK_PREFIX + mDayPlan.getDayPlanId());
                if (intent.getExtras() != null) {
                    for (String key : intent.getExtras().keySet()) {
                        if (key.startsWith(TRACK_PREFIX) && intent.getBooleanExtra(key, false)) {
                            tracker(key + mDayPlan.getDayPlanId());
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_trip_plan_view_activity);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mDayPlan = (DayPlanInfo) intent.getSerializableExtra("DAY_PLAN");
        Trip trip = (Trip) intent.getSerializableExtra("TRIP");
        if (mDayPlan == null && trip != null && trip.getDayPlans() != null && !trip.getDayPlans().isEmpty()) {
            mDayPlan = trip.getDayPlans().get(0);
        }
        if (mDayPlan == null) {
            mDayPlan = new DayPlanInfo();
        }
        // SEARCH_FROM_FAG is a text only when a day of my trip is being filled.
        Object from = intent.getExtras() == null ? null : intent.getExtras().get("SEARCH_FROM_FAG");
        isAddToDay = ItineraryAddDayPlanDialog.class.getSimpleName().equals(from) && trip != null;
        mBtnSave.setText(isAddToDay ? R.string.its_use_day_plan : R.string.its_save_day_plan);
        mBtnSave.setVisibility(View.GONE);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(v -> load());
        mLoading = new LoadingView(this);
        load();
    }

    private void load() {
        if (mDayPlan.getDayPlanId() <= 0) {
            showDayPlan();
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mLoading.show();
        final ItineraryLogic logic = new ItineraryLogic(new IDataLaunch() {
            @Override
            public void launchData(ResponseInfo rspInfo) {
                runOnUiThread(() -> {
                    mLoading.dismiss();
                    if (rspInfo.getData() != null) {
                        mDayPlan = (DayPlanInfo) rspInfo.getData();
                    }
                    showDayPlan();
                });
            }

            @Override
            public void launchNoData() {
                showNoData(EmptyMessageView.Type.NoData);
            }

            @Override
            public void launchDataError(ErrorInfo errInfo) {
                showNoData(EmptyMessageView.Type.NetworkError);
            }
        });
        final String flag = getIntent().getBooleanExtra("ALONE_DAY_PLAN", false)
                ? logic.KEY_GET_DAY_PLAN_ALONE : logic.KEY_GET_DAY_PLAN_IN_TRIP;
        new Thread(() -> logic.getItineraryDayplanList(String.valueOf(mDayPlan.getDayPlanId()), flag)).start();
    }

    private void showDayPlan() {
        if (mDayPlan.getSpots() == null) {
            mDayPlan.setSpots(new ArrayList<Spot>());
        }
        ItineraryDayPlanViewAdapter adapter = new ItineraryDayPlanViewAdapter(this, mDayPlan);
        adapter.addHeaderView(R.layout.itinerary_trip_plan_view_header);
        adapter.setDefaultView(R.layout.itinerary_day_plan_list_item);
        adapter.addFootView(R.layout.itinerary_day_plan_view_footer);
        mRvList.setAdapter(adapter);
        mBtnSave.setVisibility(View.VISIBLE);
    }

    private void showNoData(EmptyMessageView.Type type) {
        runOnUiThread(() -> {
            mLoading.dismiss();
            mEmptyView.setType(type);
            mEmptyView.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.GONE);
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() != R.id.btn_save) {
            return;
        }
        Intent result = new Intent();
        if (isAddToDay) {
            Trip trip = (Trip) getIntent().getSerializableExtra("TRIP");
            int pos = getIntent().getIntExtra("DAY_PLAN_POS", -1);
            List<DayPlanInfo> dayPlans = trip.getDayPlans();
            // The chosen day plan takes the place of the day being filled, keeping its date.
            if (pos >= 0 && pos < dayPlans.size()) {
                mDayPlan.setPlanDate(dayPlans.get(pos).getPlanDate());
                dayPlans.set(pos, mDayPlan);
            } else {
                dayPlans.add(mDayPlan);
            }
            trip.setChange(1);
            result.putExtra("TRIP", trip);
            setResult(2, result);
        } else {
            Trip trip = new Trip();
            trip.setTripName(mDayPlan.getDayPlanName());
            List<DayPlanInfo> dayPlans = new ArrayList<DayPlanInfo>();
            dayPlans.add(mDayPlan);
            trip.setDayPlans(dayPlans);
            trip.setDayNum("1");
            trip.setChange(1);
            ItineraryLogic.addToMyTyrip(trip);
            ToastUtil.showToast(this, R.string.it_toast_trip_add_success);
            result.putExtra("TRIP", trip);
            // Result 1 tells the itinerary tab to show my trips.
            setResult(1, result);
            ItineraryFragment.isAddTrip = true;
        }
        finish();
    }

    public void finish(View v) {
        super.finish();
    }
}
