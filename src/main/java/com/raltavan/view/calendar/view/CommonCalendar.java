/*
 * Builds a paged month calendar: setup creates one CalendarFragment per month counted from today,
 * puts the fragments in a ViewPager through CalendarPagerAdapter, and keeps a year-month label and
 * the previous and next arrows in step with the current page. Each fragment reports picked days
 * back to this view, which passes non-null dates on to the caller's listener. Range settings are
 * fanned out to every fragment, and setting a start or end date may jump the pager to the second
 * month. The setters that fan out do nothing until setup has filled the fragment list.
 */
package com.raltavan.view.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.common.R;
import com.raltavan.view.calendar.adapter.CalendarPagerAdapter;
import com.raltavan.view.calendar.fragment.CalendarFragment;
import com.raltavan.view.calendar.listener.OnCalendarSelectedListener;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.view.calendar.util.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonCalendar extends FrameLayout implements ViewPager.OnPageChangeListener, OnCalendarSelectedListener {

    private Context context;

    private View rootView;
    private ImageView previousImageView;
    private ImageView nextImageView;
    private TextView yearAndMonthTextView;
    private ViewPager calendarViewPager;

    private CalendarPagerAdapter calendarPagerAdapter;
    private List<CalendarFragment> calendarFragments;

    /**
     * Shared formatter passed to CalendarUtils when building each month's day models.
     */
    public static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private Date nowDate;
    private Date startDate;
    private Date endDate;

    private OnCalendarSelectedListener onCalendarSelectedListener;

    public CommonCalendar(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CommonCalendar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_common_calendar, null);
        addView(rootView);

        previousImageView = rootView.findViewById(R.id.previousImageView);
        nextImageView = rootView.findViewById(R.id.nextImageView);
        yearAndMonthTextView = rootView.findViewById(R.id.yearAndMonthTextView);
        calendarViewPager = rootView.findViewById(R.id.calendarViewPager);

        previousImageView.setOnClickListener(view -> {
            // Moves back one page, and stays on page 0 when already there.
            int lastIndex = 0;
            int currentIndex = calendarViewPager.getCurrentItem();
            if(currentIndex > 0) {
                lastIndex = currentIndex - 1;
            }
            calendarViewPager.setCurrentItem(lastIndex);
        });

        nextImageView.setOnClickListener(view -> {
            // Moves forward one page as long as the current index is below the adapter's page
            // count.
            int maxIndex = calendarPagerAdapter.getCount();
            int currentIndex = calendarViewPager.getCurrentItem();
            int nextIndex = currentIndex;
            if(currentIndex < maxIndex) {
                nextIndex = currentIndex + 1;
            }
            calendarViewPager.setCurrentItem(nextIndex);
        });
    }

    public void setup(FragmentManager supportFragmentManager, int month, OnCalendarSelectedListener onCalendarSelectedListener) {
        // A count of zero or less leaves the view untouched, which also keeps
        // calendarFragments.get(0) below from running on an empty list.
        if(month <= 0) {
            return;
        }

        this.onCalendarSelectedListener = onCalendarSelectedListener;
        calendarFragments = new ArrayList<>();

        // Today with hour, minute and second cleared; it is the base for every page and the
        // reference month in switchShowMonth.
        nowDate = new Date();
        nowDate.setHours(0);
        nowDate.setSeconds(0);
        nowDate.setMinutes(0);

        // Page i is built from the date moved i months from today by CalendarUtils.moveMonth, and
        // each fragment gets this view as its listener, so its selections arrive in onSelected.
        for(int i = 0; i < month; i++) {
            Date date = CalendarUtils.moveMonth(nowDate, i);
            List<CalendarDayModel> calendarItems = CalendarUtils.getCalendarItemsByDate(date, SIMPLE_DATE_FORMAT);
            CalendarFragment calendarFragment = new CalendarFragment(calendarItems, this);
            calendarFragments.add(calendarFragment);
        }

        if(calendarFragments.size() > 0) {
            calendarPagerAdapter = new CalendarPagerAdapter(supportFragmentManager, calendarFragments);
            calendarViewPager.setAdapter(calendarPagerAdapter);
            calendarViewPager.setOnPageChangeListener(this);
        }

        // The pager starts on page 0, so there is no earlier month to go back to.
        previousImageView.setVisibility(INVISIBLE);
        setMonthValue(calendarFragments.get(0));

        // Applies a start or end date stored before setup ran; with neither set it does nothing.
        switchShowMonth();
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Updates the label and arrows for the new page: the first page hides the previous arrow
        // and the last hides the next one. With only one page, position 0 takes the first branch,
        // so only the previous arrow is hidden.
        setMonthValue(calendarFragments.get(position));
        if(position == 0) {
            previousImageView.setVisibility(INVISIBLE);
            nextImageView.setVisibility(VISIBLE);
        } else if(position == calendarFragments.size() -1) {
            previousImageView.setVisibility(VISIBLE);
            nextImageView.setVisibility(INVISIBLE);
        } else {
            previousImageView.setVisibility(VISIBLE);
            nextImageView.setVisibility(VISIBLE);
        }
    }

    public void setMonthValue(CalendarFragment calendarFragment) {
        if(calendarFragment != null) {
            yearAndMonthTextView.setText(calendarFragment.getMonth());
        }
    }

    /**
     * Each fragment stores the value and forwards it to its grid adapter if that adapter exists
     * yet.
     */
    public void setElideWeeks(List<Integer> elideWeeks) {
        if(calendarFragments != null && calendarFragments.size() > 0) {
            for(CalendarFragment calendarFragment : calendarFragments) {
                calendarFragment.setElideWeeks(elideWeeks);
            }
        }
    }

    /**
     * The date is stored even when it is null or setup has not run. The fragments and the shown
     * page change only for a non-null date once fragments exist.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        if(startDate != null) {
            if(calendarFragments != null && calendarFragments.size() > 0) {
                for(CalendarFragment calendarFragment : calendarFragments) {
                    calendarFragment.setStartDate(startDate);
                }

                switchShowMonth();
            }
        }
    }

    /**
     * Unlike setStartDate, this runs the page check on every call, including one with a null date.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
        if(endDate != null) {
            if(calendarFragments != null && calendarFragments.size() > 0) {
                for(CalendarFragment calendarFragment : calendarFragments) {
                    calendarFragment.setEndDate(endDate);
                }
            }
        }

        switchShowMonth();
    }

    public void setSelectStartDate(boolean isSelectStartDate) {
        if(calendarFragments != null && calendarFragments.size() > 0) {
            for(CalendarFragment calendarFragment : calendarFragments) {
                calendarFragment.setSelectStartDate(isSelectStartDate);
            }
        }
    }
    /**
     * Each fragment turns this into the inverse of its start-selection flag.
     */
    public void setSelectEndDate(boolean isSelectEndDate) {
        if(calendarFragments != null && calendarFragments.size() > 0) {
            for(CalendarFragment calendarFragment : calendarFragments) {
                calendarFragment.setSelectEndDate(isSelectEndDate);
            }
        }
    }

    public void setSpecialDates(ArrayList<Date> specialDates) {
        if(calendarFragments != null && calendarFragments.size() > 0) {
            for(CalendarFragment calendarFragment : calendarFragments) {
                calendarFragment.setSpecialDates(specialDates);
            }
        }
    }

    /**
     * Asks the pager adapter to refresh after settings change; before setup there is no adapter,
     * so nothing happens.
     */
    public void update() {
        if(calendarPagerAdapter != null) {
            calendarPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelected(Date date) {
        // Null dates from a grid are dropped instead of being passed on.
        if(date == null) {
            return;
        }

        if(onCalendarSelectedListener != null) {
            onCalendarSelectedListener.onSelected(date);
        }
    }

    /**
     * Jumps to page 1 without animation when the start month is after the current month. The end
     * month is checked only when no start date is set.
     */
    private void switchShowMonth() {
        if(nowDate == null || (startDate == null && endDate == null)) {
            return;
        }

        // Compares the 0-based month fields only: with today in month 4, a start in month 5 goes
        // to page 1, while a start in month 4 or earlier keeps the current page.
        int nowMonth = nowDate.getMonth();
        int startMonth = startDate == null ? -1 : startDate.getMonth();
        int endMonth = endDate == null ? -1 : endDate.getMonth();

        if(calendarViewPager != null) {
            if(startDate != null) {
                if(startMonth > nowMonth) {
                    calendarViewPager.setCurrentItem(1, false);
                }
            } else if(endDate != null) {
                if(endMonth > nowMonth) {
                    calendarViewPager.setCurrentItem(1, false);
                }
            }
        }
    }
}
