/*
 * Walks many months from February 2015 and checks each grid that
 * CalendarUtils.getCalendarItemsByDate gives. Each grid must hold 42 consecutive days, starting on
 * a Sunday at midnight. CalendarFragment must title the grid with the month of the date passed in,
 * not with the month of the grid's first cell.
 */
package com.raltavan.view.calendar;

import static org.junit.Assert.assertEquals;

import com.raltavan.view.calendar.fragment.CalendarFragment;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/** The month grids the calendars show: six whole weeks from a Sunday, titled by their own month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarMonthGridTest {

    @Test
    public void everyMonthGridIsSixWeeksFromSundayAndNamesItsMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar month = Calendar.getInstance();
        month.set(2015, Calendar.FEBRUARY, 15, 13, 30); // Feb 2015 starts on a Sunday and fills 4 weeks
        // 24 steps of 7 months cover 168 months; since 7 and 12 share no factor, every month of
        // the year is hit twice, with varied starting weekdays.
        for (int i = 0; i < 24; i++) {
            List<CalendarDayModel> grid = CalendarUtils.getCalendarItemsByDate(month.getTime(), format);
            assertEquals(42, grid.size());
            Calendar day = Calendar.getInstance();
            day.setTime(grid.get(0).getDate());
            assertEquals(Calendar.SUNDAY, day.get(Calendar.DAY_OF_WEEK));
            // The 13:30 set on the input must not carry over: the first cell must sit at hour 0.
            assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
            for (CalendarDayModel model : grid) {
                // Days are compared as yyyy-MM-dd text, so only the date must step by one per
                // cell, whatever the time of day.
                assertEquals(format.format(day.getTime()), format.format(model.getDate()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The expected title is the year, 年, the month counted from 1, then 月; for example,
            // 2015年2月. A null second constructor argument is enough for getMonth.
            assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                    new CalendarFragment(grid, null).getMonth());
            month.setTime(CalendarUtils.moveMonth(month.getTime(), 7));
        }
    }
}
