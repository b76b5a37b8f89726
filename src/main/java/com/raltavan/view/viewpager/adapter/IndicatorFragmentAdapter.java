/*
 * Supplies a view pager with fragments taken by position from the list given to the constructor.
 */
package com.raltavan.view.viewpager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class IndicatorFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public IndicatorFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        this(fm);
        this.fragments = fragments;
    }

    public IndicatorFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // With the one-argument constructor the list stays null, so the count is zero and no
        // position is ever valid for getItem.
        return fragments == null ? 0 : fragments.size();
    }
}
