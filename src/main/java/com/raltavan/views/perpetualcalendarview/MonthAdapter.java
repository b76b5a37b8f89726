/*
 * Binds a list of day models to grid cells and decides each cell's look from the shown month and
 * two optional selection dates. The month is read from the middle of the list, cells outside it
 * stay blank and untappable, and the start and end dates are plain fields the owner sets and then
 * refreshes with notifyDataSetChanged.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;

import java.util.Date;
import java.util.List;

/**
 * The day grid of one month (a 42-cell grid from CalendarUtils). Days of the neighbouring months
 * are left blank; a tap on a day of the month reports its date. The selected start and end days
 * carry the start and end marks, the days between them the range colour.
 */
public class MonthAdapter extends BaseAdapter {

    private final Context context;
    private List<CalendarDayModel> calendarDayModels;
    /**
     * Either date may be null; the range colour needs both.
     */
    private Date selectedStartDate;
    private Date selectedEndDate;
    private OnDateSelectedListener onDateSelectedListener;

    public MonthAdapter(Context context, List<CalendarDayModel> calendarDayModels) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
    }

    public void setMonthDates(List<CalendarDayModel> calendarDayModels) {
        this.calendarDayModels = calendarDayModels;
        notifyDataSetChanged();
    }

    /**
     * @return a date in the month shown (the middle cell's), or null without days
     */
    public Date getMonth() {
        if (calendarDayModels == null || calendarDayModels.isEmpty()) {
            return null;
        }
        // For 42 cells this is index 21, a cell in the grid's fourth row.
        return calendarDayModels.get(calendarDayModels.size() / 2).getDate();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return calendarDayModels == null ? 0 : calendarDayModels.size();
    }

    @Override
    public Object getItem(int position) {
        return calendarDayModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_calendar_month, null);
        }
        TextView dayTextView = view.findViewById(R.id.dayTextView);
        ImageView squareImageView = view.findViewById(R.id.squareImageView);
        final Date date = calendarDayModels.get(position).getDate();
        Date month = getMonth();
        // Recycled cells keep their old backgrounds and click listener, so all three are cleared
        // before the new day is applied.
        dayTextView.setBackground(null);
        squareImageView.setBackground(null);
        view.setOnClickListener(null);
        // Days of another month, compared by year and month in the default time zone, get no text,
        // no mark and no click listener.
        if (date.getYear() != month.getYear() || date.getMonth() != month.getMonth()) {
            dayTextView.setText("");
            return view;
        }
        dayTextView.setText(String.valueOf(date.getDate()));
        // Start wins when the start and end fall on the same day; the comparison ignores the time
        // of day.
        if (isSameDay(date, selectedStartDate)) {
            squareImageView.setBackgroundResource(R.drawable.ic_calendar_start);
        } else if (isSameDay(date, selectedEndDate)) {
            squareImageView.setBackgroundResource(R.drawable.ic_calendar_end);
        } else if (selectedStartDate != null && selectedEndDate != null
                && date.after(selectedStartDate) && date.before(selectedEndDate)) {
            // The range test is strict on full timestamps: with start on the 3rd and end on the
            // 6th, the 4th and 5th are coloured.
            dayTextView.setBackgroundResource(R.color.calendar_bg_through);
        }
        // The date is captured per cell, so a tap reports that cell's day; the listener itself is
        // read at tap time.
        view.setOnClickListener(v -> {
            if (onDateSelectedListener != null) {
                onDateSelectedListener.onSelected(date);
            }
        });
        return view;
    }

    private static boolean isSameDay(Date d1, Date d2) {
        // A null second date never matches; the first must be non-null.
        return d2 != null && d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
    }

    /**
     * Neither selection setter redraws; call notifyDataSetChanged after changing the selection.
     */
    public void setSelectedStartDate(Date selectedStartDate) {
        this.selectedStartDate = selectedStartDate;
    }

    public void setSelectedEndDate(Date selectedEndDate) {
        this.selectedEndDate = selectedEndDate;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {

        void onSelected(Date date);
    }
}
