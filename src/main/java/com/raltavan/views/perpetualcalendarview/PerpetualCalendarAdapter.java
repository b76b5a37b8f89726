/*
 * Serves a fixed list of month pages to a pager, handing back the same fragment instances the
 * caller created.
 */
package com.raltavan.views.perpetualcalendarview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The month pages of {@link PerpetualCalendarView}.
 */
public class PerpetualCalendarAdapter extends FragmentPagerAdapter {

    private final List<MonthFragment> monthFragments;

    public PerpetualCalendarAdapter(FragmentManager fragmentManager, List<MonthFragment> monthFragments) {
        // Only the page on screen is resumed; the others stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.monthFragments = monthFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions it has no fragment for yet.
        return monthFragments.get(position);
    }

    @Override
    public int getCount() {
        return monthFragments.size();
    }
}
