/*
 * Serves a fixed list of prebuilt page Views to a ViewPager. Each page's View is added to the
 * container when it is instantiated, used as its own key, and removed when it is destroyed.
 */
package com.raltavan.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> datas;

    public ViewPagerAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = datas.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Replaces the contents of the list object passed to the constructor in place, without
     * notifying the pager. Passing that same list in leaves it empty, because clear runs before
     * addAll.
     */
    public void setDatas(List<View> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
        // new views from setDatas appear.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
