/*
 * Edits one day plan of a trip. showTrip rebuilds the list adapter from mTrip whenever the trip
 * changes, carrying the edit mode over. The adapter calls back addSpot and addNote.
 * onActivityResult takes the changed trip back from the add screen without losing a name typed
 * meanwhile. finish always hands the current trip back to the caller.
 */
package com.raltavan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltavan.R;
import com.raltavan.adapter.ItineraryDayPlanEditAdapter;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.api.model.Trip;

import java.util.ArrayList;

import org.kymjs.aframe.ui.BindView;

/**
 * Edits one day of my trip ("TRIP", day "DAY_PLAN_POS"): its name, its spots (added on
 * ItineraryAddEventActivity) and their notes. Leaving the screen returns the changed trip with
 * result code 2, as ItineraryTripPlanActivity expects.
 */
public class ItineraryDayPlanEditActivity extends RaltavanBaseActivity
        implements ItineraryDayPlanEditAdapter.ItineraryDayPlanEditAdapterListener {
    /** Request code of the add spots/events screen. */
    private static final int ADD_EVENT = 1;
    /** Result code that the add spots/events screen answers with the changed trip. */
    public static final int ADD_EVENT_RESULT = 7;

    @BindView(id = R.id.iv_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.btn_edit, click = true)
    private Button mBtnEdit;
    @BindView(id = R.id.rv_list)
    private RecyclerView mRvList;

    /**
     * Replaced by the copy the add screen returns; notes and names are written into whichever copy
     * is current.
     */
    private Trip mTrip;
    private int mDayPlanPos;
    private ItineraryDayPlanEditAdapter mAdapter;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_day_plan_edit_activity);
    }

    @Override
    protected void initData() {
        mTrip = (Trip) getIntent().getSerializableExtra("TRIP");
        mDayPlanPos = getIntent().getIntExtra("DAY_PLAN_POS", 0);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Refresh code 0 builds the list with no name carried into the title.
        showTrip(0);
    }

    /**
     * Rebuilds the list from mTrip; refresh code 7 puts the given day plan name into the title.
     */
    private void showTrip(int refresh) {
        DayPlanInfo dayPlan = mTrip.getDayPlans().get(mDayPlanPos);
        // A null spot list becomes an empty one, so the adapter always has a list to draw and add
        // to.
        if (dayPlan.getSpots() == null) {
            dayPlan.setSpots(new ArrayList<Spot>());
        }
        // The new adapter keeps the old one's edit mode; on the first build there is none, so
        // editing starts off.
        boolean editAble = mAdapter != null && mAdapter.isEditAble();
        mAdapter = new ItineraryDayPlanEditAdapter(this, mTrip, mDayPlanPos, refresh,
                dayPlan.getDayPlanName());
        mAdapter.setEditAble(editAble);
        mAdapter.setListener(this);
        // The list shows a header, then one row per spot, then a footer.
        mAdapter.addHeaderView(R.layout.itinerary_day_plan_edit_header);
        mAdapter.setDefaultView(R.layout.itinerary_day_plan_list_item);
        mAdapter.addFootView(R.layout.itinerary_day_plan_edit_footer);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_edit:
                // Leaving edit mode makes the adapter copy the typed name into the day plan.
                mAdapter.setEditAble(!mAdapter.isEditAble());
                // The button reads "done" while editing and "edit" otherwise.
                mBtnEdit.setText(mAdapter.isEditAble() ? R.string.its_done : R.string.its_edit);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void addSpot(Trip trip, int dayPlanPosition) {
        // The add screen gets the trip the adapter passed, and it returns its changed copy under
        // ADD_EVENT_RESULT.
        Intent intent = new Intent(this, ItineraryAddEventActivity.class);
        intent.putExtra("TRIP", trip);
        intent.putExtra("DAY_PLAN_POS", dayPlanPosition);
        startActivityForResult(intent, ADD_EVENT);
    }

    @Override
    public void addNote(Trip trip, int dayPlanPosition, int spotPosition) {
        // The spot comes from the trip the adapter passed in, while the change flag is set on
        // mTrip.
        final Spot spot = trip.getDayPlans().get(dayPlanPosition).getSpots().get(spotPosition);
        final EditText editText = new EditText(this);
        editText.setText(spot.getRemark());
        new AlertDialog.Builder(this)
                .setTitle(R.string.its_note_title)
                .setView(editText)
                .setPositiveButton(R.string.its_ok, (dialog, which) -> {
                    // OK stores the typed text as the remark, flags the trip as changed and
                    // redraws; cancel leaves the remark untouched.
                    spot.setRemark(editText.getText().toString());
                    mTrip.setChange(1);
                    mAdapter.notifyDataSetChanged();
                })
                .setNegativeButton(R.string.its_cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_EVENT && resultCode == ADD_EVENT_RESULT && data != null) {
            // The name typed in edit mode is taken before mTrip is replaced, because the returned
            // trip does not carry it.
            String typedTitle = mAdapter != null && mAdapter.isEditAble() ? mAdapter.getTitle() : null;
            mTrip = (Trip) data.getSerializableExtra("TRIP");
            if (typedTitle != null) {
                mTrip.getDayPlans().get(mDayPlanPos).setDayPlanName(typedTitle);
            }
            mTrip.setChange(1);
            // The list is rebuilt from the returned trip with refresh code 7, and the edit mode is
            // kept.
            showTrip(7);
        }
    }

    @Override
    public void finish() {
        // If no adapter was ever built, no result is set and the caller receives none.
        if (mAdapter != null) {
            // The name typed while still in edit mode counts too.
            if (mAdapter.isEditAble()) {
                mTrip.getDayPlans().get(mDayPlanPos).setDayPlanName(mAdapter.getTitle());
            }
            Intent intent = new Intent();
            intent.putExtra("TRIP", mTrip);
            // Result code 2 goes back on every exit through finish, whether by the back icon or
            // otherwise, even when nothing changed.
            setResult(2, intent);
        }
        super.finish();
    }
}
