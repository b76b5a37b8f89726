/*
 * Holds two tabs of ItineraryFragmentTabMySpots over one container. Type 1 is made at start and
 * type 2 is made on the first switch to it, then both are only shown or hidden, so checked items
 * survive tab changes. The tabs call updateSelectData, getDayPlan and fillIntent on this activity.
 * The add button appends every checked item from both tabs to the chosen day and returns the whole
 * trip.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.ItineraryFragmentTabMySpots;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

/**
 * Picks spots and events for one day of my trip ("TRIP", "DAY_PLAN_POS"): a spot tab and an event
 * tab (ItineraryFragmentTabMySpots of type 1 and 2). The checked ones are added to the day, and
 * the changed trip goes back with result code 7 (as the detail screens opened from the tabs
 * answer it).
 */
public class ItineraryAddEventActivity extends RaltavanBaseActivity {
    /**
     * Shares the edit screen's code, so its result check accepts this screen's answer.
     */
    public static final int ADD_EVENT_RESULT = ItineraryDayPlanEditActivity.ADD_EVENT_RESULT;

    @BindView(id = R.id.iv_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.tv_tab_spots, click = true)
    private TextView mTvTabSpots;
    @BindView(id = R.id.tv_tab_events, click = true)
    private TextView mTvTabEvents;
    @BindView(id = R.id.btn_add_selected, click = true)
    private Button mBtnAdd;

    private Trip mTrip;
    private int mDayPlanPos;
    private ItineraryFragmentTabMySpots mSpotsFragment;
    private ItineraryFragmentTabMySpots mEventsFragment;

    @Override
    protected void setContent() {
        // The trip and the day index are read before the layout is set, and the index defaults to
        // day 0.
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        mDayPlanPos = getIntent().getIntExtra("DAY_PLAN_POS", 0);
        setContentView(R.layout.itinerary_add_event_activity);
    }

    @Override
    protected void initData() {
        // Only the spot tab exists at first, and its label starts selected.
        mSpotsFragment = ItineraryFragmentTabMySpots.newInstance(this, 1);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_add_event_content, mSpotsFragment).commit();
        mTvTabSpots.setSelected(true);
        // Sets the button label and enabled state for the starting selection, usually zero.
        updateSelectData();
    }

    /** The day being filled; its areas are the tabs' first filter. */
    public DayPlanInfo getDayPlan() {
        // The index must lie within the trip's day plans, or the list lookup throws.
        return mTrip.getDayPlans().get(mDayPlanPos);
    }

    /** Adds the trip and the day to a detail screen's intent, so that it can add its spot itself. */
    public Intent fillIntent(Intent intent) {
        intent.putExtra("TRIP", mTrip);
        intent.putExtra("DAY_PLAN_POS", mDayPlanPos);
        return intent;
    }

    /** Shows how many spots and events are checked; the add button works only when some are. */
    public void updateSelectData() {
        // Counts across both tabs; 2 checked spots and 1 checked event show 3 and enable the
        // button, while 0 disables it.
        int count = getSelected().size();
        mBtnAdd.setText(getString(R.string.its_add_selected, count));
        mBtnAdd.setEnabled(count > 0);
    }

    private List<Spot> getSelected() {
        List<Spot> selected = new ArrayList<Spot>();
        // The event tab is null until first opened, so it adds nothing before then.
        if (mSpotsFragment != null) {
            selected.addAll(mSpotsFragment.getSelectList());
        }
        if (mEventsFragment != null) {
            selected.addAll(mEventsFragment.getSelectList());
        }
        return selected;
    }

    private void showTab(boolean spots) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The event fragment is created and added only on the first switch to it; later switches
        // reuse it.
        if (!spots && mEventsFragment == null) {
            mEventsFragment = ItineraryFragmentTabMySpots.newInstance(this, 2);
            transaction.add(R.id.fl_add_event_content, mEventsFragment);
        }
        if (spots) {
            transaction.show(mSpotsFragment);
            if (mEventsFragment != null) {
                transaction.hide(mEventsFragment);
            }
        } else {
            // show and hide run in the same transaction, so only one tab is visible after the
            // commit.
            transaction.show(mEventsFragment).hide(mSpotsFragment);
        }
        transaction.commit();
        mTvTabSpots.setSelected(spots);
        mTvTabEvents.setSelected(!spots);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab_spots:
                showTab(true);
                break;
            case R.id.tv_tab_events:
                showTab(false);
                break;
            case R.id.btn_add_selected:
                DayPlanInfo dayPlan = getDayPlan();
                // A day without a spot list gets an empty one, so the append below has a list to
                // add to.
                if (dayPlan.getSpots() == null) {
                    dayPlan.setSpots(new ArrayList<Spot>());
                }
                // Checked items go after the day's existing spots; nothing stops an item already
                // in the day from being added again.
                dayPlan.getSpots().addAll(getSelected());
                Intent intent = new Intent();
                intent.putExtra("TRIP", mTrip);
                // The changed trip is returned under this custom code rather than RESULT_OK.
                setResult(ADD_EVENT_RESULT, intent);
                finish();
                break;
        }
    }
}
