package com.raltavan.view.calendar.util;

import com.raltavan.view.calendar.model.CalendarDayModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date arithmetic of the calendars.
 */
public class CalendarUtils {

    /** Six weeks: every month fits, and the middle cell (21) always lies in the month itself. */
    public static final int GRID_SIZE = 42;

    /**
     * The month grid of date's month: 42 days from the Sunday on or before the 1st, so the grid
     * begins and ends with days of the neighbouring months. Each date is taken through format
     * (parsed back from its text), which drops the time of day for a day-only format.
     */
    public static List<CalendarDayModel> getCalendarItemsByDate(Date date, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        List<CalendarDayModel> items = new ArrayList<>(GRID_SIZE);
        for (int i = 0; i < GRID_SIZE; i++) {
            Date day = calendar.getTime();
            try {
                day = format.parse(format.format(day));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            items.add(new CalendarDayModel(day));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    /**
     * @return date moved by months (negative goes back); the day is kept where the month has it,
     * else the month's last day
     */
    public static Date moveMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /**
     * @return the week day of date as Calendar counts it: Calendar.SUNDAY (1) to Calendar.SATURDAY (7)
     */
    public static int getWeekByDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
