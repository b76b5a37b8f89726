/*
 * Builds a new trip from a typed name and a date range. The range is picked on
 * ItinerarySelectDateActivity through a result request. The chosen dates are kept in two fields
 * until createTrip checks them, fills in one dated day plan per day and returns the trip as the
 * activity's result.
 */
package com.raltavan.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.utils.ToastUtil;
import com.raltavan.views.perpetualcalendarview.PerpetualCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.kymjs.aframe.ui.BindView;

/**
 * Creates a new trip of my own: its name and its dates (picked on ItinerarySelectDateActivity).
 * The trip goes back to my trips list as the "TRIP" extra, which saves it in the local database.
 */
public class ItineraryAddActivity extends RaltavanBaseActivity {
    /**
     * Request code that onActivityResult matches to the date picker's answer.
     */
    private static final int SELECT_DATE = 1;

    @BindView(id = R.id.iv_back, click = true)
    private ImageView mIvBack;
    @BindView(id = R.id.et_trip_name)
    private EditText mEtTripName;
    @BindView(id = R.id.tv_trip_date, click = true)
    private TextView mTvTripDate;
    @BindView(id = R.id.btn_create, click = true)
    private Button mBtnCreate;

    /**
     * Both are null until the picker returns a range, and they are always set together from its
     * result.
     */
    private Date mStartDate;
    private Date mEndDate;

    @Override
    protected void setContent() {
        setContentView(R.layout.itinerary_add_activity);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_trip_date:
                Intent intent = new Intent(this, ItinerarySelectDateActivity.class);
                // A range already chosen is passed back as epoch milliseconds, so the picker can
                // open on it.
                if (mStartDate != null && mEndDate != null) {
                    intent.putExtra("startdate", mStartDate.getTime());
                    intent.putExtra("enddate", mEndDate.getTime());
                }
                startActivityForResult(intent, SELECT_DATE);
                break;
            case R.id.btn_create:
                createTrip();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ItinerarySelectDateActivity answers 1 with both dates, -1 when left with back.
        if (requestCode == SELECT_DATE && resultCode == 1 && data != null) {
            mStartDate = (Date) data.getSerializableExtra("startdate_return");
            mEndDate = (Date) data.getSerializableExtra("enddate_return");
            // The label changes only when both dates came back.
            if (mStartDate != null && mEndDate != null) {
                mTvTripDate.setText(getString(R.string.its_date_range,
                        PerpetualCalendarView.DATE_FORMAT.format(mStartDate),
                        PerpetualCalendarView.DATE_FORMAT.format(mEndDate)));
            }
        }
    }

    /**
     * A trip needs a name and its dates; without them it is refused with a toast.
     */
    private void createTrip() {
        // The name is trimmed, so a name of only spaces is refused like an empty one.
        String tripName = mEtTripName.getText().toString().trim();
        if (TextUtils.isEmpty(tripName)) {
            ToastUtil.showToast(this, R.string.it_toast_input_trip_name);
            return;
        }
        if (mStartDate == null || mEndDate == null) {
            ToastUtil.showToast(this, R.string.it_please_choose_start_date);
            return;
        }
        Trip trip = new Trip();
        trip.setTripName(tripName);
        trip.setStartDate(mStartDate.getTime());
        trip.setEndDate(mEndDate.getTime());
        // One empty day plan per day, each dated from the start date.
        ItineraryLogic.unifiedTrip(trip);
        List<DayPlanInfo> dayPlans = trip.getDayPlans();
        // Dating is skipped if unifiedTrip left the trip without a plan list.
        if (dayPlans != null) {
            // Each plan gets the start date plus its index in days, rolling over months: a start
            // of 31 January with three plans gives 31 January, 1 February and 2 February.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(trip.getStartDate());
            for (int i = 0; i < dayPlans.size(); i++) {
                dayPlans.get(i).setPlanDate(day.getTimeInMillis());
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("TRIP", trip);
        // RESULT_OK tells the caller the TRIP extra holds a finished trip; leaving by the back
        // icon sets no result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
