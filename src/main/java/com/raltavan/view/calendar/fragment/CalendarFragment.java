/*
 * Shows one month of calendar days as a grid: the day models and selection listener come in
 * through the constructor, and onCreateView inflates a GridView and wraps them in a
 * FragmentPagerAdapter. Settings such as elided weeks, special dates, start and end dates, and
 * which end is being picked may arrive before or after the view exists. So each setter stores its
 * value and also forwards it when the adapter already exists. onAttach must run before
 * onCreateView, because the adapter is built with the stored context.
 */
package com.raltavan.view.calendar.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.raltavan.common.R;
import com.raltavan.view.calendar.adapter.FragmentPagerAdapter;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment {

    /**
     * These flags and the fields below keep values set before onCreateView, so they reach the
     * adapter once it is created.
     */
    private boolean isSelectStartDate = false;
    private boolean isSelectEndDate = false;

    private Context context;
    private FragmentPagerAdapter fragmentPagerAdapter;
    private List<? extends CalendarDayModel> calendarDayModels;
    private OnCalendarSelectedListener onCalendarSelectedListener;

    private List<Integer> elideWeeks;
    private Date startDate;
    private Date endDate;

    private ArrayList<Date> specialDates;

    private GridView gridView;

    public CalendarFragment() {
    }

    /**
     * The order of the list matters, because getMonth reads its middle entry.
     */
    public CalendarFragment(List<? extends CalendarDayModel> calendarDayModels, OnCalendarSelectedListener onCalendarSelectedListener) {
        this.calendarDayModels = calendarDayModels;
        this.onCalendarSelectedListener = onCalendarSelectedListener;
    }

    @Override
    public void onAttach(@NonNull Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and cast to GridView, so the layout's root element must be a
        // GridView.
        gridView = (GridView) inflater.inflate(R.layout.fragment_calendar_pager, null);
        fragmentPagerAdapter = new FragmentPagerAdapter(context, calendarDayModels, onCalendarSelectedListener);
        gridView.setAdapter(fragmentPagerAdapter);

        // Replays the settings given to this fragment before its view existed; fields never set
        // pass along as null or false.
        fragmentPagerAdapter.setElideWeeks(elideWeeks);
        fragmentPagerAdapter.setSpecialDates(specialDates);
        fragmentPagerAdapter.setStartDate(startDate);
        fragmentPagerAdapter.setEndDate(endDate);
        fragmentPagerAdapter.setSelectStartDate(isSelectStartDate);

        return gridView;
    }

    public String getMonth() {
        // Reads the middle entry rather than either end, for example index 17 of 35, so the list
        // must not be empty.
        Date middle = (this.calendarDayModels.get(this.calendarDayModels.size() / 2)).getDate();
        // Date counts years from 1900 and months from 0, so a getMonth() of 0 becomes month 1 in
        // the label.
        int year = middle.getYear() + 1900;
        int month = middle.getMonth() + 1;

        return year + "年" + month + "月";
    }

    public void setElideWeeks(List<Integer> elideWeeks) {
        this.elideWeeks = elideWeeks;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setElideWeeks(elideWeeks);
        }
    }
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setStartDate(startDate);
        }
    }
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setEndDate(endDate);
        }
    }
    public void setSpecialDates(ArrayList<Date> specialDates) {
        this.specialDates = specialDates;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setSpecialDates(specialDates);
        }
    }
    public void setSelectStartDate(boolean selectStartDate) {
        isSelectStartDate = selectStartDate;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setSelectStartDate(isSelectStartDate);
        }
    }
    /**
     * The adapter takes only a start flag, so end selection is sent as its inverse: true here
     * sends false.
     */
    public void setSelectEndDate(boolean selectEndDate) {
        isSelectEndDate = selectEndDate;
        if(fragmentPagerAdapter != null) {
            fragmentPagerAdapter.setSelectStartDate(!isSelectEndDate);
        }
    }
}
