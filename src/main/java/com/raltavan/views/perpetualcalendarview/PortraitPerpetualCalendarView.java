/*
 * Lays out a fixed range of 200 months in a ListView, one row per month, and scrolls to the
 * current month on creation. The constructor builds the day list for every month up front. It
 * hands them to a PortraitPerpetualCalendarAdapter, with this view as the listener for day taps.
 * onSelected turns taps into a DAY or RANGE selection, pushes it to the adapter through
 * setSelectedDate and reports it to the registered listener.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PortraitPerpetualCalendarView extends FrameLayout implements MonthAdapter.OnDateSelectedListener {
    /**
     * Total number of rows; half of them lie before the current month.
     */
    private static final int MONTH_NUMBER = 200;
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private Context context;
    private Date today;
    private View rootView;
    private ListView calendarListView;
    private Mode mode = Mode.RANGE;
    private List<List<CalendarDayModel>> calendarDayModels;
    private Date selectedStartDate;
    private Date selectedEndDate;
    private PortraitPerpetualCalendarAdapter portraitPerpetualCalendarAdapter;
    private OnPerpetualCalendarListener onPerpetualCalendarListener;

    public PortraitPerpetualCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_portrait_perpetual_calendar, null);
        this.addView(rootView);
        calendarListView = rootView.findViewById(R.id.calendarListView);
        // get system date
        today = new Date();
        today.setHours(0);
        today.setSeconds(0);
        today.setMinutes(0);
        updateDate();
    }

    private void updateDate() {
        if (calendarDayModels == null) calendarDayModels = new ArrayList<>();
        for (int i = 0; i < MONTH_NUMBER; i++) {
            // Row i holds the month i - 100 from today, e.g. row 0 is 100 months back, row 100 is
            // the current month and row 199 is 99 months ahead.
            Date tempDate = CalendarUtils.moveMonth(today, i - (MONTH_NUMBER / 2));
            Log.d(PortraitPerpetualCalendarView.class.getSimpleName(), "[updateDate] --> tempDate==" + DATE_FORMAT.format(tempDate));
           List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(tempDate, DATE_FORMAT);
           // The size guard stops a repeat call from growing the list past 200 rows; such a call
           // adds nothing and only rebuilds the adapter.
           if (this.calendarDayModels != null && this.calendarDayModels.size() < MONTH_NUMBER) {
               this.calendarDayModels.add(calendarDayModels);
           }
        }
        if (calendarDayModels.size() > 0) {
            portraitPerpetualCalendarAdapter = new PortraitPerpetualCalendarAdapter(context,calendarDayModels,this);
            calendarListView.setAdapter(portraitPerpetualCalendarAdapter);
            // Opens on row 100, the current month.
            calendarListView.setSelection(MONTH_NUMBER / 2);
        }
    }

    @Override
    public void onSelected(Date date) {
        Log.d(PortraitPerpetualCalendarView.class.getSimpleName(),"[onSelected] --> selected date is "+DATE_FORMAT.format(date));

        // DAY mode replaces any selection with the tapped date.
        if (mode == Mode.DAY) {
            selectedStartDate = date;
            selectedEndDate = null;
        } else if (mode == Mode.RANGE) {
            // With an open range, a tap before the start shows a short toast and nothing is
            // changed or reported. A tap on or after the start closes the range, so tapping the
            // start again gives a one-day range.
            if (selectedStartDate != null && selectedEndDate == null) {
                if (selectedStartDate.after(date)) {
                    Toast.makeText(context,"结束日期必须在开始日期后",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selectedEndDate = date;
                }
            } else {
                // With no start yet or a finished range, this tap begins a new range.
                selectedStartDate = date;
                selectedEndDate = null;
            }
        }
        // In both modes the grids are updated before the listener is called.
        setSelectedDate(selectedStartDate,selectedEndDate);
        if (onPerpetualCalendarListener != null) {
            if (mode == Mode.DAY) {
                onPerpetualCalendarListener.onDayModeDateSelected(selectedStartDate);
            } else if (mode == Mode.RANGE) {
                onPerpetualCalendarListener.onRangeDateSelected(selectedStartDate, selectedEndDate);
            }
        }
    }

    /**
     * Sets the selection without calling the listener; the grids refresh only once the adapter
     * exists.
     */
    public void setSelectedDate(Date startDate, Date endData) {
        selectedStartDate = startDate;
        selectedEndDate = endData;
        if (portraitPerpetualCalendarAdapter != null) {
            portraitPerpetualCalendarAdapter.setSelectedDate(startDate,endData);
        }
    }

    /**
     * Package-private, so setMode can only be called from within this package; RANGE is the
     * default.
     */
    enum Mode {
        DAY, RANGE
    }

    public interface OnPerpetualCalendarListener {
        void onDayModeDateSelected(Date dateInSelectedDayMode);

        void onRangeDateSelected(Date firstDateInSelectedRangeMode, Date lastDateInSelectedRangeMode);
    }

    public void setOnPerpetualCalendarListener(OnPerpetualCalendarListener onPerpetualCalendarListener) {
        this.onPerpetualCalendarListener = onPerpetualCalendarListener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
