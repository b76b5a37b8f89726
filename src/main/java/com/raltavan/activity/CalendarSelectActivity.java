/*
 * Lets the user pick one date on a calendar and returns it to the caller as a yyyy-MM-dd string.
 * initData reads optional start and end date strings, a list of elided weeks and two selection
 * flags from the launching intent. It then configures the CommonCalendar with them and registers
 * this activity as its selection listener. When onSelected fires, the date is formatted and stored
 * under the start or end key, and the activity finishes with result code 9001.
 */
package com.raltavan.activity;

import android.content.Intent;

import com.zenvora.android.framework.convenient.util.TextUtils;
import com.raltavan.R;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.view.CommonCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class CalendarSelectActivity extends RaltavanBaseActivity implements OnCalendarSelectedListener{
    @BindView(id = R.id.calendarView)
    private CommonCalendar calendarView;

    /**
     * Callers must compare the returned resultCode against this constant.
     */
    public static final int INTENT_RESULT_CODE = 9001;
    /**
     * Keys are prefixed with the simple class name, e.g.
     * "CalendarSelectActivity_intent_key_start_date". The same start and end keys carry both the
     * input range and the selected result.
     */
    public static final String INTENT_KEY_START_DATE = CalendarSelectActivity.class.getSimpleName() + "_intent_key_start_date";
    public static final String INTENT_KEY_END_DATE = CalendarSelectActivity.class.getSimpleName() + "_intent_key_end_date";
    public static final String INTENT_KEY_ELIDE_WEEKS = CalendarSelectActivity.class.getSimpleName()
            + "_intent_key_elide_weeks";
    public static final String INTENT_KEY_SELECT_START_DATE = CalendarSelectActivity.class
            .getSimpleName() + "_intent_key_select_start_date";
    public static final String INTENT_KEY_SELECT_END_DATE = CalendarSelectActivity.class.getSimpleName()
            + "_intent_key_select_end_date";

    /**
     * Shared by parsing in initData and formatting in onSelected, so input and output use the same
     * pattern.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private Date startDate;
    private Date endDate;
    private ArrayList<Integer> elideWeeks;
    private boolean isSelectStartDate = false;
    private boolean isSelectEndDate = false;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_calendar_select);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent, the calendar is never set up or given a listener.
        if (intent == null) {
            return;
        }
        String startDateStr = intent.getStringExtra(INTENT_KEY_START_DATE);
        if(!TextUtils.isEmpty(startDateStr)){
            try {
                // A string that fails to parse leaves startDate null, and that null is passed to
                // setStartDate.
                startDate = dateFormat.parse(startDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String endDateStr = intent.getStringExtra(INTENT_KEY_END_DATE);
        if(!TextUtils.isEmpty(endDateStr)){
            try {
                endDate = dateFormat.parse(endDateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Null when the extra is absent.
        elideWeeks = intent.getIntegerArrayListExtra(INTENT_KEY_ELIDE_WEEKS);

        isSelectStartDate = intent.getBooleanExtra(INTENT_KEY_SELECT_START_DATE,false);
        isSelectEndDate = intent.getBooleanExtra(INTENT_KEY_SELECT_END_DATE,false);

        calendarView.setup(getSupportFragmentManager(), 2, this);
        calendarView.setStartDate(startDate);
        calendarView.setEndDate(endDate);
        calendarView.setElideWeeks(elideWeeks);
        calendarView.setSelectStartDate(isSelectStartDate);
        calendarView.setSelectEndDate(isSelectEndDate);
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    public void onSelected(Date date) {
        Intent result = new Intent();
        String selectedDate = dateFormat.format(date);
        // Only the start flag is checked. If it is false, including when both flags are false, the
        // date is returned under the end key.
        if(isSelectStartDate){
            startDate = date;
            result.putExtra(INTENT_KEY_START_DATE,selectedDate);
        }else{
            endDate = date;
            result.putExtra(INTENT_KEY_END_DATE,selectedDate);
        }

        setResult(INTENT_RESULT_CODE,result);
        finish();
    }
}
