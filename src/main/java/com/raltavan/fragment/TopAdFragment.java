/*
 * Ad banner carousel: a ViewPager over caller-supplied ImageViews with dot indicators, optional
 * wrap-around (cycle) mode and optional timed auto-advance. setData fills the pages and dots.
 * onPageSelected tracks currentPosition and, in cycle mode, remaps the first and last pages to
 * real pages, and onPageScrollStateChanged jumps to that page once scrolling stops. Auto-advance
 * is a loop between runnable and handler that checks releaseTime, so a recent drag delays the next
 * move. setCycle or setWheel must be called before setData for the start page to be shifted past
 * the leading wrap page.
 */
package com.raltavan.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.api.model.AdTop;
import com.raltavan.views.BaseViewPager;

import java.util.ArrayList;
import java.util.List;

public class TopAdFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Receives the ad for the page currently shown, that page's currentPosition, and the tapped
     * view.
     */
    public interface AdViewListener {
        void onImageClick(AdTop info, int position, View imageView);
    }

    private BaseViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private ImageView[] indicators;
    private LinearLayout indicatorLayout;
    private FrameLayout viewPagerFragmentLayout;

    private ViewPagerAdapter adapter;
    private AdViewListener mAdViewListener;
    private List<AdTop> infos;

    /**
     * Interval in milliseconds between auto-advance checks.
     */
    private int time = 2000;
    private int currentPosition = 0;

    /**
     * isScrolling is true while the user drags, which blocks auto-advance. releaseTime is the time
     * of the last drag end or automatic move.
     */
    private boolean isScrolling = false;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private long releaseTime = 0;
    /**
     * WHEEL advances one page and reschedules; WHEEL_WAIT only reschedules.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no pages, neither branch reschedules the runnable, so the auto-advance loop
            // stops.
            if (msg.what == WHEEL && imageViews.size() != 0) {
                if (!isScrolling) {
                    int max = imageViews.size() + 1;
                    // The next page wraps with modulo: with 5 views and currentPosition 4, the
                    // target is 0.
                    int position = (currentPosition + 1) % imageViews.size();
                    viewPager.setCurrentItem(position, true);
                    if (position == max) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                // Recording the move time pushes the next advance a full interval away; removing
                // callbacks first keeps at most one pending run from this path.
                releaseTime = System.currentTimeMillis();
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
                return;
            }
            if (msg.what == WHEEL_WAIT && imageViews.size() != 0) {
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_content, null);
        viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
        viewPagerFragmentLayout = (FrameLayout) view.findViewById(R.id.layout_viewpager_content);
        return view;
    }

    /**
     * 设置循环多媒体的数据
     */
    public void setData(List<ImageView> views, List<AdTop> infos,
                        AdViewListener listener) {
        setData(views, infos, listener, 0);
    }

    /**
     * 设置循环图片的数据
     */
    public void setData(List<ImageView> views, List<AdTop> infos,
                        AdViewListener listener, int currentindex) {
        this.mAdViewListener = listener;
        this.infos = infos;
        imageViews.clear();

        // An empty view list hides the whole carousel; imageViews was already cleared above.
        if (views.size() == 0) {
            viewPagerFragmentLayout.setVisibility(View.GONE);
            return;
        }
        viewPagerFragmentLayout.setVisibility(View.VISIBLE);

        imageViews.addAll(views);
        // Two views are treated as the wrap pages and get no dot. For 5 views that gives 3
        // indicators. Fewer than 2 views give no indicators.
        int count = Math.max(views.size() - 2, 0);

        indicators = new ImageView[count];
        indicatorLayout.removeAllViews();
        // Dots and paging need at least two indicators, that is at least 4 views; with 3 views,
        // count is 1, no dots are drawn and swiping is disabled.
        if (indicators.length > 1) {
            for (int i = 0; i < indicators.length; i++) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
                indicatorLayout.addView(v);
            }
        }
        adapter = new ViewPagerAdapter();
        if (indicators.length > 1) {
            setIndicator(0);
            setScrollable(true);
        } else {
            setScrollable(false);
        }
        // Keeps up to three pages on each side of the current one attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);


        // An out-of-range start index falls back to the first view. In cycle mode, +1 skips the
        // leading wrap page, so index 0 opens on page 1.
        if (currentindex < 0 || currentindex >= views.size()) {
            currentindex = 0;
        }
        if (isCycle) {
            currentindex += 1;
        }
        viewPager.setCurrentItem(currentindex);
    }

    /**
     * 设置指示器在中间
     */
    public void setIndicatorCenter() {
        // These are RelativeLayout params, so the bottom-centre rules take effect only if the
        // indicator layout's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * 设置是否循环,默认不开启
     *
     * @param isCycle
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * 设置是否轮播
     *
     * @param wheel
     */
    public void setWheel(boolean wheel) {
        // Auto-advance forces cycle mode. Enabling it posts the first check one interval later.
        this.isWheel = wheel;
        isCycle = true;
        if (wheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /**
     * 设置轮播的时间间隔(毫秒)
     *
     * @param time
     */
    public void setTime(int time) {
        this.time = time;
    }

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The runnable never reposts itself, so the loop ends once the activity is gone or
            // isWheel is false.
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (isWheel) {
                    long now = System.currentTimeMillis();
                    // The 500 ms slack lets an advance through slightly early. Example: time 2000,
                    // drag released 1200 ms ago; 1200 is not more than 1500, so WHEEL_WAIT
                    // reschedules the check 2000 ms later.
                    if (now - releaseTime > time - 500) {
                        handler.sendEmptyMessage(WHEEL);
                    } else {
                        handler.sendEmptyMessage(WHEEL_WAIT);
                    }
                }
            }
        }
    };

    /**
     * 刷新数据,当外部视图刷新数据需要调用该方法
     */
    public void refreshData() {
        // Does nothing before setData has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * viewPager的OnPageChangeListener回调接口
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 and 0 are ViewPager's dragging and idle states; the settling state falls to the else
        // branch and only clears isScrolling.
        if (state == 1) {
            isScrolling = true;
        } else {
            if (state == 0) {
                releaseTime = System.currentTimeMillis();
                // On idle, jumps without animation to currentPosition, which onPageSelected may
                // have moved off a wrap page, so the wrap looks seamless.
                viewPager.setCurrentItem(currentPosition, false);
            }
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Example with 5 views, max 4: selecting page 0 gives currentPosition 3 and dot 2;
        // selecting page 4 gives currentPosition 1 and dot 0; selecting page 2 gives dot 1.
        final int max = imageViews.size() - 1;
        currentPosition = arg0;
        if (isCycle) {
            if (arg0 == 0) {
                currentPosition = max - 1;
            } else if (arg0 == max) {
                currentPosition = 1;
            }
            arg0 = currentPosition - 1;
        }
        if (indicators.length > 1) {
            setIndicator(arg0);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The list's own ImageView is attached directly; destroyItem detaches it, so the same
            // view can be attached again when the page returns.
            ImageView imageView = imageViews.get(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mAdViewListener != null) {
                // The click reads currentPosition, not this page's position, so it reports the
                // page currently on screen.
                imageView.setOnClickListener(v -> {
                    if (isCycle) {
                        // In cycle mode, currentPosition is shifted by the leading wrap
                        // page to index infos. Otherwise, it is used as is.
                        mAdViewListener.onImageClick(infos.get(currentPosition - 1), currentPosition, v);
                    } else {
                        mAdViewListener.onImageClick(infos.get(currentPosition), currentPosition, v);
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged (via refreshData) rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public int getCurrentPostion() {
        return currentPosition;
    }

    private void setIndicator(int selectedPosition) {
        // Resets every dot, then highlights the selected one; an index past the end leaves all
        // dots normal.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i]
                    .setBackgroundResource(R.drawable.dot_normal);
        }
        if (indicators.length > selectedPosition)
            indicators[selectedPosition]
                    .setBackgroundResource(R.drawable.dot_selected);
    }

    public void setScrollable(boolean scrollAble) {
        // Swiping is controlled by BaseViewPager's own flag; setData sets it from the indicator
        // count.
        viewPager.setScrollable(scrollAble);
    }
}
