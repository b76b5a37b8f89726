/*
 * Supplies calendar month fragments to a pager from a list given at construction; with no list the
 * pager sees zero pages and getItem returns null.
 */
package com.raltavan.view.calendar.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltavan.view.calendar.fragment.CalendarFragment;

import java.util.List;

public class CalendarPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * getItem indexes this list directly by page position.
     */
    private List<CalendarFragment> fragments;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CalendarPagerAdapter(FragmentManager fm, List<CalendarFragment> fragments) {
        this(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
