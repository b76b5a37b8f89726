/*
 * Hosts a full-screen calendar view built in code, translates the intent extras into its mode and
 * first selection, and turns the calendar's callbacks into a result intent that closes the screen.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

/**
 * Picks a day (intent extra "SelectModel" 0) or a range (1) on a {@link PerpetualCalendarView}.
 * "intent_param_start_date" (ms) preselects a day. The choice is returned with RESULT_OK: the
 * day, or the range's first day, as ms under "Date", a range's last day under "EndDate".
 */
public class PerpetualCalendarActivity extends AppCompatActivity implements PerpetualCalendarView.OnPerpetualCalendarListener {

    public static final String INTENT_PARAM_START_DATE = "intent_param_start_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PerpetualCalendarView calendarView = new PerpetualCalendarView(this, null);
        setContentView(calendarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        calendarView.setup(getSupportFragmentManager());
        Intent intent = getIntent();
        // Any value other than 1, or no extra at all, gives day mode.
        calendarView.setSelectModel(intent.getIntExtra("SelectModel", 0) == 1
                ? PerpetualCalendarView.SelectModel.RANGE : PerpetualCalendarView.SelectModel.DAY);
        if (intent.hasExtra(INTENT_PARAM_START_DATE)) {
            // The 0 default is never used because the extra's presence is checked first; no end
            // date is preselected.
            calendarView.setSelectedDate(new Date(intent.getLongExtra(INTENT_PARAM_START_DATE, 0)), null);
        }
        calendarView.setOnPerpetualCalendarListener(this);
    }

    @Override
    public void onDaySelected(Date date) {
        setResult(RESULT_OK, new Intent().putExtra("Date", date.getTime()));
        finish();
    }

    @Override
    public void onRangeSelected(Date firstDate, Date lastDate) {
        // A range with a missing end returns without a result, so the screen stays open for the
        // user to finish choosing.
        if (firstDate == null || lastDate == null) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("Date", firstDate.getTime()).putExtra("EndDate", lastDate.getTime()));
        finish();
    }
}
