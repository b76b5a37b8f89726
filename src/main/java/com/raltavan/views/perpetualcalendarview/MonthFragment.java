/*
 * Wraps a MonthAdapter in a grid page and forwards every call to it. The adapter is built in the
 * constructor and kept for the fragment's whole life, so days, selection and listener can be set
 * before onCreateView and survive the view being recreated.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One page of {@link PerpetualCalendarView}: the grid of one month. Days and selection given
 * before the view exists are kept by the adapter and shown when it is created.
 */
public class MonthFragment extends Fragment {

    private final MonthAdapter monthAdapter;

    public MonthFragment() {
        // The no-argument form starts with no context and an empty list, so the grid has no cells
        // until setMonthDates.
        this(null, new ArrayList<CalendarDayModel>());
    }

    public MonthFragment(Context context, List<CalendarDayModel> calendarDayModels) {
        monthAdapter = new MonthAdapter(context, calendarDayModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_month, container, false);
        // The layout's month label is hidden; this page shows only the grid.
        view.findViewById(R.id.monthLabelView).setVisibility(View.GONE);
        GridView gridView = view.findViewById(R.id.monthGridView);
        gridView.setAdapter(monthAdapter);
        return view;
    }

    public void setMonthDates(List<CalendarDayModel> calendarDayModels) {
        monthAdapter.setMonthDates(calendarDayModels);
    }

    /**
     * @return a date in the month shown
     */
    public Date getMonth() {
        return monthAdapter.getMonth();
    }

    public void setOnDateSelectedListener(MonthAdapter.OnDateSelectedListener listener) {
        monthAdapter.setOnDateSelectedListener(listener);
    }

    public void setSelectedStartDate(Date date) {
        monthAdapter.setSelectedStartDate(date);
    }

    public void setSelectedEndDate(Date date) {
        monthAdapter.setSelectedEndDate(date);
    }

    /**
     * Needed after the selection setters, which do not redraw on their own.
     */
    public void notifyDataSetChanged() {
        monthAdapter.notifyDataSetChanged();
    }
}
