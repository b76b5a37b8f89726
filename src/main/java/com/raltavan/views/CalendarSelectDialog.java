/*
 * Shows a calendar in a dialog fragment, lets the user pick one date, and reports it. Before
 * showing, the caller sets the current start and end dates, skipped weekdays, special dates, and
 * which end of the range the pick replaces. onCreate inflates the view and wires the calendar
 * callback. update pushes all stored fields into the calendar, and it runs after the activity is
 * created and after show. A pick stores the date as start or end, notifies the listener with both
 * dates and closes the dialog.
 */
package com.raltavan.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.raltavan.R;
import com.raltavan.view.calendar.view.CommonCalendar;

import java.util.ArrayList;
import java.util.Date;

/**
 * The two selection flags are kept as opposites by their setters, so a pick replaces exactly one
 * of the two dates.
 */
public class CalendarSelectDialog extends DialogFragment {

    private View rootView;

    private Context context;
    private Activity activity;

    private Date startDate;
    private Date endDate;
    private ArrayList<Integer> elideWeeks;
    private ArrayList<Date> specialDates;

    private boolean isSelectStartDate = false;
    private boolean isSelectEndDate = false;

    /**
     * Number of months handed to the calendar; 3 unless a positive value is passed in.
     */
    private int monthCount = 3;

    private CommonCalendar calendarView;
    private FragmentManager fragmentManager;
    private OnDateSelectListener onDateSelectListener;

    /**
     * The no-argument constructor lets the framework recreate the fragment. In that case no
     * listener or fragment manager is set, and the context comes from onAttach.
     */
    public CalendarSelectDialog() {
    }

    public CalendarSelectDialog(Activity activity, FragmentManager fragmentManager, int monthCount, OnDateSelectListener onDateSelectListener) {
        this.context = activity;
        this.fragmentManager = fragmentManager;
        // Zero or negative month counts fall back to 3.
        this.monthCount = monthCount <= 0 ? 3 : monthCount;
        this.onDateSelectListener = onDateSelectListener;
    }

    public CalendarSelectDialog(Activity activity, FragmentManager fragmentManager, OnDateSelectListener onDateSelectListener) {
        this.context = activity;
        this.fragmentManager = fragmentManager;
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Keeps a context passed through the constructor and only falls back to the attached
        // activity when none was given.
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated here rather than in onCreateView, so calendarView exists before any
        // update call and onCreateView only has to return it.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_calendar_select, null);

        calendarView = rootView.findViewById(R.id.calendarView);
        calendarView.setup(getChildFragmentManager(), monthCount, date -> {
            Log.d(CalendarSelectDialog.class.getSimpleName(), "选择的日期是: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDate());

            // With neither flag set, the picked date becomes the end date.
            if (isSelectStartDate) {
                startDate = date;
            } else {
                endDate = date;
            }
            // Refreshes the calendar with the new date before the listener sees both dates and the
            // dialog closes.
            update();

            if (onDateSelectListener != null) {
                onDateSelectListener.onSelected(startDate, endDate);
            }

            dismiss();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent so only the inflated
        // layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first show, the update in show() runs before onCreate has created calendarView and
        // so returns early. This call is where the stored dates first reach the calendar.
        update();
    }

    /**
     * Uses the fragment manager given in the constructor, with the class name as the tag.
     */
    public void show() {
        super.show(fragmentManager, CalendarSelectDialog.class.getSimpleName());
        update();
    }

    /**
     * Does nothing until onCreate has created the calendar. All six values are pushed on every
     * call, so their setters take effect at the next update rather than immediately.
     */
    private void update() {
        if (calendarView == null) return;
        calendarView.setStartDate(startDate);
        calendarView.setEndDate(endDate);
        calendarView.setElideWeeks(elideWeeks);
        calendarView.setSpecialDates(specialDates);
        calendarView.setSelectStartDate(isSelectStartDate);
        calendarView.setSelectEndDate(isSelectEndDate);
        calendarView.update();
    }

    public void setSpecialDates(ArrayList<Date> specialDates) {
        this.specialDates = specialDates;
    }

    /**
     * Creates an empty list on first access, so callers can add dates to it directly. The list is
     * passed to the calendar at the next update.
     */
    public ArrayList<Date> getSpecialDates() {
        if (specialDates == null) {
            specialDates = new ArrayList<>();
        }
        return specialDates;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setElideWeeks(ArrayList<Integer> elideWeeks) {
        this.elideWeeks = elideWeeks;
    }

    /**
     * Choosing the start date always deselects the end date, and setSelectEndDate does the
     * reverse.
     */
    public void setSelectStartDate(boolean selectStartDate) {
        isSelectStartDate = selectStartDate;
        isSelectEndDate = !selectStartDate;
    }

    public void setSelectEndDate(boolean selectEndDate) {
        isSelectEndDate = selectEndDate;
        isSelectStartDate = !selectEndDate;
    }

    public interface OnDateSelectListener {
        void onSelected(Date startDate, Date endDate);
    }
}
