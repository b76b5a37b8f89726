/*
 * Serves a caller-built list of fragments to a ViewPager, one page per entry and in list order.
 * The adapter keeps the caller's list rather than a copy.
 */
package com.raltavan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the album detail screen, one fragment per picture or video.
 */
public class AlbumDetailNewAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public AlbumDetailNewAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state; the neighbouring pages the pager keeps stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing on size().
        return fragments == null ? 0 : fragments.size();
    }
}
