/*
 * Binds each CalendarDayModel to one cell of a calendar month. It writes the day number or a today
 * label, strikes through blocked days and colors the text by whether the day can be picked in the
 * current mode (choosing a start or an end date). It also draws start, end and in-range markers
 * and attaches a click listener that passes the date to OnCalendarSelectedListener. getView writes
 * past, blocked and pickable flags back into the models. Every setter replaces its state and calls
 * notifyDataSetChanged, so visible cells rebind with it.
 */
package com.raltavan.view.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltavan.common.R;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;
import com.raltavan.view.imageView.SquareImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentPagerAdapter extends BaseAdapter {


    private List<? extends CalendarDayModel> calendarDayModels;
    private Context context;
    private List<Integer> elideWeeks;//一周里的哪天不能点
    private ArrayList<Date> specialDates;//具体日期不能点
    private boolean isSelectStartDate = true;//true为选择起始日期,false选择结束日期

    private OnCalendarSelectedListener onCalendarSelectedListener;
    /**
     * Set once in the constructor to the current time minus one day, keeping the time of day.
     * Past-date checks compare full instants against it, so the cell dates' own times of day
     * matter.
     */
    private Date today;//今天的前一天

    public FragmentPagerAdapter(Context context, List<? extends CalendarDayModel> calendarDayModels, OnCalendarSelectedListener onCalendarSelectedListener) {
        this.context = context;
        this.calendarDayModels = calendarDayModels;
        this.onCalendarSelectedListener = onCalendarSelectedListener;

        today = new Date();
        // Date normalizes the day, so on the first of a month this rolls back to the last day of
        // the previous month.
        today.setDate(today.getDate() - 1);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final CalendarDayModel calendarDayModel = calendarDayModels.get(position);
        ViewHolder viewHolder = null;
        if (view != null && view.getTag() != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_item_calendar_month, null);
            viewHolder.dayTextView = view.findViewById(R.id.dayTextView);
            viewHolder.squareImageView = view.findViewById(R.id.squareImageView);
            view.setTag(viewHolder);
        }

        final Date date = calendarDayModel.getDate();//当前日期

        // A recycled cell may still carry a listener for an earlier date. It is cleared here and
        // re-added at the end only if this date is pickable.
        view.setOnClickListener(null);

        // The past flag is only ever set here, never cleared, so a model stays unpickable once
        // seen as past.
        if (date.before(today)) {//已过去的日期
            calendarDayModel.setNominalDate(true);
        }

        // Both backgrounds are reset first because the marker branches below set them only for
        // start, end and in-range days.
        viewHolder.squareImageView.setBackground(null);
        viewHolder.dayTextView.setBackground(null);

        // Because today holds the day before, a cell one day of month later in the same month gets
        // the today label; the year is not compared.
        if (today.getMonth() == date.getMonth() && today.getDate() == date.getDate() - 1) {

            viewHolder.dayTextView.setText(context.getResources().getString(R.string.calendar_text_today));
        } else {
            viewHolder.dayTextView.setText(calendarDayModel.getDay() + "");
        }

        int week = CalendarUtils.getWeekByDate(date);
        // A weekday in elideWeeks takes priority over the specific-date list. Either one marks the
        // model as not clickable and strikes the text through. The model flag is not cleared on
        // rebinding; the strike-through is.
        if (elideWeeks != null && elideWeeks.contains(week)) {
            calendarDayModel.setElideDate(true);
            viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (specialDates != null && hasSameDate(specialDates, date)) {
            calendarDayModel.setElideDate(true);
            viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.dayTextView.setPaintFlags(viewHolder.dayTextView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Start mode: a day is pickable only if it is neither blocked nor past, falls after the
        // reference, and lies before the end date once one exists.
        if (isSelectStartDate) {
            boolean isSelectStartDateEnable = false;
            if (!calendarDayModel.isElideDate() && !calendarDayModel.isNominalDate()) {
                isSelectStartDateEnable = date.after(today);
                if (endDate != null) {//选了结束日期
                    isSelectStartDateEnable = isSelectStartDateEnable && date.before(endDate);
                }
            }
            calendarDayModel.setSelectStartDateEnable(isSelectStartDateEnable);
            viewHolder.dayTextView.setTextColor(context.getResources().getColor(isSelectStartDateEnable ? R.color.calendar_bg_normal : R.color.color_calendar_text_default));
        } else if (!isSelectStartDate) {
            boolean isSelectEndDate = false; //选择结束日期
            if (!calendarDayModel.isElideDate() && !calendarDayModel.isNominalDate()) {
                // End mode: with a start date, the same calendar day or any later instant
                // qualifies, with isSameDay covering a cell timed earlier on that day. Without a
                // start date, anything after the reference does.
                if (startDate != null) {
                    isSelectEndDate = date.after(startDate) || isSameDay(date, startDate);//不早于起始日期
                } else {
                    isSelectEndDate = date.after(today);
                }
            }
            // Only the current mode's flag is rewritten. The other mode's flag keeps what an
            // earlier bind left, and the click test pairs each flag with its mode.
            calendarDayModel.setSelectEndDateEnable(isSelectEndDate);
            viewHolder.dayTextView.setTextColor(context.getResources().getColor(isSelectEndDate ? R.color.calendar_bg_normal : R.color.color_calendar_text_default));
            Log.d(FragmentPagerAdapter.class.getSimpleName() + "1", (date.getMonth() - 1) + "月" + date.getDate() + "日状态" + isSelectEndDate);
        }

        // The start match compares month and day of month only. Range shading needs an end date
        // and covers days strictly after the start and before the end.
        if (!calendarDayModel.isNominalDate() && startDate != null) {
            if (date.getMonth() == startDate.getMonth() && date.getDate() == startDate.getDate()) {
                viewHolder.dayTextView.setBackground(null);
                viewHolder.squareImageView.setBackgroundResource(R.drawable.ic_calendar_start);
            } else if (date.after(startDate) && endDate != null && date.before(endDate)) {
                viewHolder.dayTextView.setBackgroundColor(context.getResources().getColor(R.color.calendar_bg_through));
            }
        }

        // This runs after the start block, so when start and end share a month and day the end
        // icon replaces the start icon and the text turns white. The shading repeats the start
        // block's test, adding a same-day check against the start.
        if (!calendarDayModel.isNominalDate() && endDate != null) {
            if (date.getMonth() == endDate.getMonth() && date.getDate() == endDate.getDate()) {
                viewHolder.dayTextView.setBackground(null);
                viewHolder.dayTextView.setTextColor(Color.WHITE);
                viewHolder.squareImageView.setBackgroundResource(R.drawable.ic_calendar_end);
            } else if (date.before(endDate) && startDate != null && date.after(startDate) && !isSameDate(date, startDate)) {
                viewHolder.dayTextView.setBackgroundColor(context.getResources().getColor(R.color.calendar_bg_through));
            }
        }

        if (startDate != null) {
            Log.d(FragmentPagerAdapter.class.getSimpleName(), "startDate == " + startDate.getMonth() + "/" + startDate.getDate());
        }

        if (endDate != null) {
            Log.d(FragmentPagerAdapter.class.getSimpleName(), "endDate == " + endDate.getMonth() + "/" + endDate.getDate());
        }

        //已过去的日期和不能点的日期不可选择

        if (!calendarDayModel.isNominalDate() && !calendarDayModel.isElideDate() && (calendarDayModel.isSelectStartDateEnable() && isSelectStartDate || calendarDayModel.isSelectEndDateEnable() && !isSelectStartDate)) {
            // setOnClickListener replaces any earlier listener, so a rebind of the same view never
            // stacks listeners; this one captures the model for this position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCalendarSelectedListener.onSelected(calendarDayModel.getDate());
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView dayTextView;
        SquareImageView squareImageView;
    }

    /**
     * Weekday numbers as returned by CalendarUtils.getWeekByDate; a match blocks that weekday in
     * every month.
     */
    public void setElideWeeks(List<Integer> elideWeeks) {
        this.elideWeeks = elideWeeks;
        notifyDataSetChanged();
    }

    public void setSpecialDates(ArrayList<Date> specialDates) {
        this.specialDates = specialDates;
        notifyDataSetChanged();
    }

    /**
     * null means no start chosen yet. End mode then falls back on the reference day, and no start
     * marker or shading is drawn.
     */
    private Date startDate;

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        notifyDataSetChanged();
    }

    /**
     * null means no end chosen, so start mode has no upper bound and no end marker is drawn.
     */
    private Date endDate;

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every visible cell so each recomputes its pickable flag for the new mode.
     */
    public void setSelectStartDate(boolean selectStartDate) {
        isSelectStartDate = selectStartDate;
        notifyDataSetChanged();
    }

    /**
     * 列表中是否有与指定日期同一天的日期
     */
    private boolean hasSameDate(List<Date> dates, Date day) {
        // Linear scan; a null or empty list blocks nothing.
        if (dates == null || dates.size() == 0) {
            return false;
        }
        for (Date date : dates) {
            if (isSameDay(date, day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否在同一天
     */
    private boolean isSameDay(Date d1, Date d2) {
        // Calendar.getInstance uses the default time zone, so both dates are split into year,
        // month and day in local time before comparing.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);

        boolean isSameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        return isSameDay;
    }

    /**
     * 是否在同一天
     */
    private boolean isSameDate(Date d1, Date d2) {
        // Same day test through the Date getters, but a null argument gives false.
        if (d1 == null || d2 == null) {
            return false;
        }
        if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate()) {
            return true;
        }

        return false;
    }

}
