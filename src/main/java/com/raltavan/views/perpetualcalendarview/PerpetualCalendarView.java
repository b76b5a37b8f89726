/*
 * Shows a month calendar in a ViewPager of MonthFragment pages and turns day taps into a
 * single-day or start/end range selection, which it reports to an OnPerpetualCalendarListener.
 * setup must run first. It builds the pages in one of two ways: a three-page window (previous,
 * current and next month) that is refilled and recentred after a turn, or a fixed run of
 * hasMonthCount months. onPageSelected only records the direction of a turn.
 * onPageScrollStateChanged then moves the today field by one month and refreshes either the pages
 * or the title, so today tracks the month on screen rather than the system date.
 */
package com.raltavan.views.perpetualcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerpetualCalendarView extends FrameLayout implements ViewPager.OnPageChangeListener, MonthAdapter.OnDateSelectedListener {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Number of fixed months; 0 selects the three-page recentring mode.
     */
    private int hasMonthCount;
    /**
     * Anchor month for the pages and the title; it moves one month per page turn and is also moved
     * by updateSelectedStartDate.
     */
    private Date today;
    /**
     * Direction of the last page change; onPageScrollStateChanged consumes it and resets it to
     * NO_CHANGE.
     */
    private TurnPage turnPage = TurnPage.NO_CHANGE;
    private ViewPager calendarViewPager;
    private PerpetualCalendarAdapter perpetualCalendarAdapter;
    private List<MonthFragment> monthFragments;
    private int selectedPagePosition;
    private FragmentManager fragmentManager;
    private TextView dateShowTextView;
    private Date selectedStartDate;
    private Date selectedEndDate;
    /**
     * Armed by setSelectedDate so that the next scroll-state callback is skipped;
     * pageScrollStateChangedCount counts the callbacks since then.
     */
    private boolean setSelectedDate = false;
    private int pageScrollStateChangedCount = 0;
    private Context context;
    private View rootView;
    private SelectModel selectModel = SelectModel.RANGE;
    private OnPerpetualCalendarListener onPerpetualCalendarListener;
    private ImageButton previousMonthControlView;
    private ImageButton nextMonthControlView;

    public PerpetualCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_perpetual_calendar, null);
        this.addView(rootView);
        calendarViewPager = rootView.findViewById(R.id.calendarViewPager);
        dateShowTextView = rootView.findViewById(R.id.dateShowTextView);
        previousMonthControlView = rootView.findViewById(R.id.previousMonthControlView);
        nextMonthControlView = rootView.findViewById(R.id.nextMonthControlView);

    }

    public void setup(FragmentManager fragmentManager) {
        // Zero months selects the recentring three-page mode.
        setup(fragmentManager, 0);
    }

    public void setup(FragmentManager fragmentManager, int hasMonthCount) {
        this.fragmentManager = fragmentManager;
        this.hasMonthCount = hasMonthCount;
        // get system date
        today = new Date();
        // set date to previous 3 months for the fixed pages (the infinite pages centre on today)
        if (hasMonthCount != 0) today = CalendarUtils.moveMonth(today, -3);
        today.setHours(0);
        today.setSeconds(0);
        today.setMinutes(0);
        // update date
        if (hasMonthCount == 0) {
            updateDateByInfinite();
        } else {
            updateDateBySection();
        }
        // set date change listener
        calendarViewPager.addOnPageChangeListener(this);
        // The arrows only move the pager, so the month shift runs through the page listeners
        // exactly as it does for a swipe.
        previousMonthControlView.setOnClickListener((view) -> {
            calendarViewPager.setCurrentItem(calendarViewPager.getCurrentItem() - 1);
        });
        nextMonthControlView.setOnClickListener((view) -> {
            calendarViewPager.setCurrentItem(calendarViewPager.getCurrentItem() + 1);
        });
    }

    // update the view
    private void updateDateByInfinite() {
        // The first call creates three fragments, for the months before, at and after today; later
        // calls only swap their day data, so the fragments and their listeners are kept.
        if (monthFragments == null) monthFragments = new ArrayList<>();
        Date tempDate = null;
        // init instance to fragments
        for (int i = 0; i < 3; i++) {
            Date date = CalendarUtils.moveMonth(today, i - 1);
            List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(date, DATE_FORMAT);
            if (monthFragments != null && monthFragments.size() < 3) {
                MonthFragment monthFragment = new MonthFragment(context, calendarDayModels);
                monthFragment.setOnDateSelectedListener(this);
                monthFragments.add(monthFragment);
            } else {
                monthFragments.get(i).setMonthDates(calendarDayModels);
            }
            // The middle page is the anchor month and supplies the title.
            if (i == 1) tempDate = date;
        }
        if (tempDate != null) {
            // getYear() counts years from 1900 and getMonth() is 0-based; the int sum is done
            // before the strings are joined, e.g. getYear 124 and getMonth 2 give 2024 and 3.
            dateShowTextView.setText(tempDate.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (tempDate.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        if (monthFragments.size() > 0) {
            perpetualCalendarAdapter = new PerpetualCalendarAdapter(fragmentManager, monthFragments);
            calendarViewPager.setAdapter(perpetualCalendarAdapter);
        }
        // Storing position 1 before the jump means that any onPageSelected fired by setCurrentItem
        // sees no change; returning to the middle leaves one page free on each side.
        selectedPagePosition = 1;
        calendarViewPager.setCurrentItem(1, false);
    }

    /**
     * Builds hasMonthCount pages starting from the anchor moved back three months, e.g. 12 months
     * set up in March give pages from the previous December to November. It then opens page 3, the
     * current month, which requires at least four months.
     */
    public void updateDateBySection() {
        if (monthFragments == null) monthFragments = new ArrayList<>();
        Date tempDate = null;
        // init instance to fragments
        for (int i = 0; i < hasMonthCount; i++) {
            Date date = CalendarUtils.moveMonth(today, i);
            List<CalendarDayModel> calendarDayModels = CalendarUtils.getCalendarItemsByDate(date, DATE_FORMAT);
            if (monthFragments != null && monthFragments.size() < hasMonthCount) {
                MonthFragment monthFragment = new MonthFragment(context, calendarDayModels);
                monthFragment.setOnDateSelectedListener(this);
                monthFragments.add(monthFragment);
            } else {
                monthFragments.get(i).setMonthDates(calendarDayModels);
            }
            if (i == 0) tempDate = date;
        }
        if (tempDate != null) {
            dateShowTextView.setText(tempDate.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (tempDate.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        if (monthFragments.size() > 0) {
            perpetualCalendarAdapter = new PerpetualCalendarAdapter(fragmentManager, monthFragments);
            calendarViewPager.setAdapter(perpetualCalendarAdapter);
        }
        selectedPagePosition = 3;
        calendarViewPager.setCurrentItem(3, false);
        // The title is taken from page 3's month, replacing the page-0 title set above.
        MonthFragment monthFragment = monthFragments.get(3);
        Date calendarDate = monthFragment.getMonth();
        if (calendarDate != null) {
            dateShowTextView.setText(calendarDate.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (calendarDate.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
        }
        // Resets the anchor to the system date, which matches the month now on page 3, so later
        // turns step from there.
        today = new Date();
        today.setHours(0);
        today.setSeconds(0);
        today.setMinutes(0);
    }


    @Override
    public void onPageSelected(int position) {
        // Only the direction is noted here; the anchor shift waits for the scroll-state callback.
        if (selectedPagePosition > position) {
            turnPage = TurnPage.PREVIOUS;
        } else if (selectedPagePosition < position) {
            turnPage = TurnPage.NEXT;
        } else turnPage = TurnPage.NO_CHANGE;
        selectedPagePosition = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // After setSelectedDate, the first callback returns early and the second clears the flag
        // and is then handled like any other.
        if (setSelectedDate) {
            if (++pageScrollStateChangedCount > 1) {
                setSelectedDate = false;
            } else return;
        }

        if (turnPage != TurnPage.NO_CHANGE) {
            if (turnPage == TurnPage.PREVIOUS) today = CalendarUtils.moveMonth(today, -1);
            else today = CalendarUtils.moveMonth(today, 1);
            // In fixed mode every month already has its own page, so only the title follows the
            // anchor.
            if (hasMonthCount == 0) {
                updateDateByInfinite();
            } else {
                if (today != null) {
                    dateShowTextView.setText(today.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (today.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
                }
            }
            turnPage = TurnPage.NO_CHANGE;
        }
    }

    @Override
    public void onSelected(Date date) {
        // DAY mode replaces any selection with the tapped date.
        if (selectModel == SelectModel.DAY) {
            selectedStartDate = date;
            selectedEndDate = null;
            setSelectedDate(selectedStartDate, null);
        } else if (selectModel == SelectModel.RANGE) {
            // A start without an end means this tap closes the range. A tap before the start swaps
            // the two, e.g. start on the 10th and tap the 5th gives the 5th to the 10th; tapping
            // the start itself gives a one-day range.
            if (selectedStartDate != null && selectedEndDate == null) {
                if (selectedStartDate.after(date)) {
                    selectedEndDate = selectedStartDate;
                    selectedStartDate = date;
                    // Only the new start is pushed here; the end, and the refresh of every
                    // fragment, go through updateSelectedEndDate below.
                    for (MonthFragment monthFragment : monthFragments) {
                        monthFragment.setSelectedStartDate(date);
                    }
                } else {
                    selectedEndDate = date;
                }
            } else {
                // With no start yet or a finished range, this tap begins a new range.
                selectedStartDate = date;
                selectedEndDate = null;
                setSelectedDate(selectedStartDate, null);
            }
            updateSelectedEndDate(selectedEndDate);
        }
        // While a range is still open, the listener receives a null end date.
        if (onPerpetualCalendarListener != null) {
            if (selectModel == SelectModel.DAY) {
                onPerpetualCalendarListener.onDaySelected(selectedStartDate);
            } else if (selectModel == SelectModel.RANGE) {
                onPerpetualCalendarListener.onRangeSelected(selectedStartDate, selectedEndDate);
            }
        }
    }

    /**
     * Public way to preselect dates; it also arms the scroll-state skip and may jump the pager to
     * the month of the start date.
     */
    public void setSelectedDate(Date startDate, Date endDate) {
        setSelectedDate = true;
        pageScrollStateChangedCount = 0;
        updateSelectedStartDate(startDate);
        updateSelectedEndDate(endDate);
    }

    private void updateSelectedStartDate(Date startDate) {
        this.selectedStartDate = startDate;
        if (monthFragments != null && monthFragments.size() > 0) {
            for (int i = 0, length = monthFragments.size(); i < length; i++) {
                MonthFragment monthFragment = monthFragments.get(i);
                monthFragment.setSelectedStartDate(startDate);
                Date calendarDate = monthFragment.getMonth();

                // If a page holds the start date's year and month and the anchor's month differs,
                // the pager jumps there without animation and the anchor and title follow; only
                // month numbers are compared against the anchor.
                if (startDate != null && (calendarDate.getYear() == startDate.getYear() && calendarDate.getMonth() == startDate.getMonth())) {
                    // if it is not current month
                    if (today.getMonth() != calendarDate.getMonth()) {
                        calendarViewPager.setCurrentItem(i, false);
                        today = calendarDate;
                        dateShowTextView.setText(today.getYear() + 1900 + context.getResources().getString(R.string.text_calendar_year) + (today.getMonth() + 1) + context.getResources().getString(R.string.text_calendar_month));
                    }
                }
                monthFragment.notifyDataSetChanged();
            }
        }
    }

    private void updateSelectedEndDate(Date endDate) {
        this.selectedEndDate = endDate;
        if (monthFragments != null && monthFragments.size() > 0) {
            for (int i = 0, length = monthFragments.size(); i < length; i++) {
                MonthFragment monthFragment = monthFragments.get(i);
                monthFragment.setSelectedEndDate(endDate);
                monthFragment.notifyDataSetChanged();
            }
        }
    }

    public void setSelectModel(SelectModel selectModel) {
        this.selectModel = selectModel;
    }


    public void setOnPerpetualCalendarListener(OnPerpetualCalendarListener onPerpetualCalendarListener) {
        this.onPerpetualCalendarListener = onPerpetualCalendarListener;
    }

    /**
     * DAY keeps a single date; RANGE, the default, keeps a start and an end.
     */
    public enum SelectModel {
        DAY, RANGE
    }

    /**
     * Package-private; it is only used for the page-turn bookkeeping.
     */
    enum TurnPage {
        PREVIOUS, NO_CHANGE, NEXT
    }

    /**
     * Both callbacks get the state after each tap.
     */
    public interface OnPerpetualCalendarListener {
        void onDaySelected(Date dateInSelectedDayMode);

        void onRangeSelected(Date firstDateInSelectedRangeMode, Date lastDateInSelectedRangeMode);
    }
}
