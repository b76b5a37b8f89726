/*
 * Backs a vertical list in which each row is one month: a label plus a GridView of that month's
 * days, bound to a MonthAdapter built fresh on every bind. Built adapters are kept by row
 * position, so setSelectedDate can push a new start and end into every grid already built. Rows
 * bound later get the stored selection before they are attached. Day taps go straight from each
 * MonthAdapter to the listener passed to the constructor.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortraitPerpetualCalendarAdapter extends BaseAdapter {
    private List<List<CalendarDayModel>> calendarDayModels;
    private Context context;
    private MonthAdapter.OnDateSelectedListener onDateSelectedListener;
    private Date selectedStartDate;
    private Date selectedEndDate;
    /**
     * Compared by year and month only, to mark the row for the current month.
     */
    private Date today;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy\u5e74M\u6708");
    /**
     * Maps a row position to the last MonthAdapter built for it; entries are replaced but never
     * removed.
     */
    private Map<Integer, MonthAdapter> monthAdapterMap = new HashMap<>();

    public PortraitPerpetualCalendarAdapter(Context context, List<List<CalendarDayModel>> calendarDayModels, MonthAdapter.OnDateSelectedListener onDateSelectedListener) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
        this.onDateSelectedListener = onDateSelectedListener;
        today = new Date();
    }

    @Override
    public int getCount() {
        // A null month list gives an empty list.
        return calendarDayModels == null ? 0 : calendarDayModels.size();
    }

    @Override
    public Object getItem(int i) {
        return calendarDayModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View viewConvert, ViewGroup viewGroup) {
        View view = viewConvert;
        ViewHolder viewHolder;
        List<CalendarDayModel> calendarDayModels = this.calendarDayModels.get(i);
        // Views without a holder tag are inflated fresh rather than reused.
        if (view == null || view.getTag() == null) {
            viewHolder = new PortraitPerpetualCalendarAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_month, null);
            viewHolder.monthLabelView = view.findViewById(R.id.monthLabelView);
            viewHolder.gridView = view.findViewById(R.id.monthGridView);
            view.setTag(viewHolder);
        } else {
            viewHolder = (PortraitPerpetualCalendarAdapter.ViewHolder) view.getTag();
        }
        if (calendarDayModels != null && calendarDayModels.size() > 0) {
            // The middle day cell stands for the month, both for the label and for the
            // current-month check.
            CalendarDayModel calendarDayModel = calendarDayModels.get(calendarDayModels.size() / 2);
            Date tempDate = calendarDayModel.getDate();
            // A fixed suffix is appended only to the row whose year and month match today.
            viewHolder.monthLabelView.setText(DATE_FORMAT.format(tempDate) + ((today.getYear() == tempDate.getYear() && today.getMonth() == tempDate.getMonth()) ? "\uff08\u672c\u6708\uff09" : ""));
            MonthAdapter monthAdapter = new MonthAdapter(context, calendarDayModels);
            // Keyed by position, so each month keeps only its most recently built grid.
            monthAdapterMap.put(i, monthAdapter);
            monthAdapter.setOnDateSelectedListener(onDateSelectedListener);
            // The stored selection is applied before the grid is attached, so a row scrolled into
            // view shows it at once.
            notifyMonthDateSelectedChanged(monthAdapter, selectedStartDate, selectedEndDate);
            viewHolder.gridView.setAdapter(monthAdapter);
        }
        return view;
    }

    /**
     * Stores the selection for rows bound later and refreshes every cached grid.
     */
    public void setSelectedDate(Date selectedStartDate, Date selectedEndDate) {
        this.selectedStartDate = selectedStartDate;
        this.selectedEndDate = selectedEndDate;
        if (monthAdapterMap != null && monthAdapterMap.size() > 0) {
            for (Map.Entry<Integer, MonthAdapter> entry : monthAdapterMap.entrySet()) {
                MonthAdapter monthAdapter = entry.getValue();
                notifyMonthDateSelectedChanged(monthAdapter, selectedStartDate, selectedEndDate);
            }
        }
    }

    private void notifyMonthDateSelectedChanged(MonthAdapter monthAdapter, Date startDate, Date endData) {
        monthAdapter.setSelectedStartDate(startDate);
        monthAdapter.setSelectedEndDate(endData);
        monthAdapter.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView monthLabelView;
        GridView gridView;
    }
}
