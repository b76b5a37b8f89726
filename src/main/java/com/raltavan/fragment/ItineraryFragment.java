/*
 * Hosts a two-tab itinerary screen: a pager with the suggestions tab at index 0 and the my-trips
 * tab at index 1, two title texts that switch pages when tapped, and a cursor image that slides
 * under the selected title. onActivityCreated binds the views and builds the pager through
 * initVPager when the layout is new; otherwise it only reattaches an adapter over the kept
 * fragment list. Arguments, activity results, changeFragment calls from other screens and the
 * static isAddTrip/isUpdateTrip flags read in onResume all steer the pager, mostly to index 1, and
 * set the my-trips fragment's addTripFlag. current_index records the selected tab so that the page
 * listener knows where each cursor animation starts.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.views.CustomScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItineraryFragment extends RaltavanBaseFragment implements View.OnClickListener{
    private TextView mTvSuggested;
    private TextView mTvMyTrips;
    private CustomScrollViewPager mVpViewPager;
    private TextView[] mTvTitles;
    private ImageView mIvCursor;
    /**
     * Left inset of the cursor in pixels, one eighth of the screen width. It is set in initVPager
     * before the page listener reads it to build its step.
     */
    private int offset = 0;
    private TabFragmentPagerAdapter mPaAdapter;
    /**
     * Kept across view recreation, so each new adapter is handed the same two tab fragment
     * instances.
     */
    private List<Fragment> mListviews;
    /**
     * Index of the tab whose title is black and under which the cursor rests. onPageSelected
     * animates from this index and then updates it.
     */
    private int current_index = 0;
    private ItineraryFragmentTabSuggest itineraryFragmentTabSuggest;
    private ItineraryFragmentTabMyTrips itineraryFragmentTabMyTrips;
    private View view;
    private Bundle mBundle;
    private String topFlag = "";
    private String addFlag = "";
    private Bundle bundle;
    private boolean fristLoad = true;

    /**
     * Static so that other screens can request a switch without a reference to this fragment.
     * onResume reads both flags and clears them.
     */
    public static boolean isAddTrip;
    public static boolean isUpdateTrip;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments both flags stay empty, so neither "top" nor "add_trip" matches below.
        mBundle = getArguments();
        if (mBundle != null) {
            topFlag = mBundle.getString("TOP_TO_ITINERARY");
            addFlag = mBundle.getString("ADD_ITINERARY");
        }
        // The views are bound again whenever the layout is new; on later calls with the same
        // layout only the adapter is rebuilt over the existing mListviews and the tab choice is
        // reapplied.
        if(mVpViewPager == null || mVpViewPager != view.findViewById(R.id.vPager)){
            mVpViewPager = (CustomScrollViewPager) view.findViewById(R.id.vPager);
            mTvSuggested = (TextView) view.findViewById(R.id.tv01);
            mTvMyTrips = (TextView) view.findViewById(R.id.tv02);
            /*设置tab*/
            mTvMyTrips.setTextColor(0x8A000000);
            mTvSuggested.setOnClickListener(this);
            mTvMyTrips.setOnClickListener(this);
            initVPager();
        }else{
            if(bundle!=null) {
                TabFragmentPagerAdapter tabPageAdapter = (TabFragmentPagerAdapter) bundle.getSerializable("xx");
                mVpViewPager.setAdapter(tabPageAdapter);
            }
            // The new adapter wraps the same mListviews, so the pager shows the existing tab
            // fragments instead of new ones.
            TabFragmentPagerAdapter tabPageAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mListviews);
            mVpViewPager.setAdapter(tabPageAdapter);
            // 点击首页的旅の計画 跳转到おすすめ
            if ("top".equals(topFlag)) {
                // changeFragment is posted to the view pager, so it runs on the UI thread.
                mVpViewPager.post(new Runnable() {
                    @Override public void run() {
                        changeFragment(0);
                    }
                });
            } else {
                if ("add_trip".equals(addFlag)) {
                    // 行程追加後は自分の行程へ
                    mVpViewPager.post(new Runnable() {
                        @Override public void run() {
                            changeFragment(1);
                        }
                    });
                }
                // Outside the "top" case the my-trips title is looked up again and shown in the
                // selected color.
                mTvMyTrips = (TextView) view.findViewById(R.id.tv02);
                mTvMyTrips.setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept in the view field because onActivityCreated and initVPager look up every child view
        // through it.
        view = inflater.inflate(R.layout.itinerary_fragment_layout, null);
        return view;
    }

    private void initVPager() {

        mIvCursor = (ImageView) view.findViewById(R.id.iv_tab_bottom_img);
        if (mListviews == null) {
            mListviews = new ArrayList<>();
        }

        //取得设备信息
        DisplayMetrics dm = new DisplayMetrics();
        // Without an activity the metrics stay at zero, which gives the cursor zero width, zero
        // margin and a zero step.
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        // Worked example for a 1080 px wide screen: the cursor is 270 px wide with a 135 px left
        // margin, which centres it under the first half of the screen.
        final int lineWidth = dm.widthPixels / 4;

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins((dm.widthPixels / 8 ), 0,0,0);
        params1.width = lineWidth;
        params1.height = 12;
        mIvCursor.setLayoutParams(params1);

        offset = dm.widthPixels / 8;

        // Both tab fragments are created on the first call and reused when the layout is new.
        if(mListviews.size()==0){
            itineraryFragmentTabSuggest = new ItineraryFragmentTabSuggest();
            itineraryFragmentTabMyTrips = new ItineraryFragmentTabMyTrips();
            mListviews.add(itineraryFragmentTabSuggest);
            mListviews.add(itineraryFragmentTabMyTrips);
        }

        mPaAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mListviews);
        mVpViewPager.setAdapter(mPaAdapter);
        mVpViewPager.setCurrentItem(0);
        // A limit of 1 with only two pages keeps both tab fragments alive while the other one is
        // shown.
        mVpViewPager.setOffscreenPageLimit(1);
        // The array indexes match the pager positions, 0 for suggestions and 1 for my trips, and
        // onPageSelected depends on this.
        mTvTitles = new TextView[]{mTvSuggested, mTvMyTrips};
        // The listener is added before the final setCurrentItem below, so that switch also moves
        // the cursor and recolours the titles.
        mVpViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // step is two eighths plus a quarter, which is half the screen: 1080 px gives 540, so
            // at tab 1 the cursor moves by 540 px and sits under the second half.
            int step = (offset * 2 + lineWidth);
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {
                // 底线滑动动画
                float startX = step * current_index;
                float endX = step * position;
                TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
                animation.setFillAfter(true);/*动画结束保持位置*/
                animation.setDuration(500);
                mIvCursor.startAnimation(animation);
                /*tab颜色*/
                mTvTitles[position].setTextColor(Color.BLACK);
                // 0x8A000000 is black with a partial alpha in ARGB. It is the dimmed colour given
                // to each unselected title.
                mTvTitles[current_index].setTextColor(0x8A000000);
                current_index = position;
            }

        });
        // 点击首页的旅の計画 跳转到おすすめ
        if ("top".equals(topFlag)) {
            mVpViewPager.setCurrentItem(0);
        }
        // 默认：跳转到我的行程
        else {
            mVpViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv01:
                if (mVpViewPager.getCurrentItem() != 0) {
                    mVpViewPager.setCurrentItem(0);
                }
                break;
            case R.id.tv02:
                if (mVpViewPager.getCurrentItem() != 1) {
                    mVpViewPager.setCurrentItem(1);
                    // Only a real switch to my trips asks that fragment to run loadUi. Tapping the
                    // tab that is already shown does nothing.
                    itineraryFragmentTabMyTrips.loadUi();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ViewPage适配器
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter implements Serializable {

        private FragmentManager mfragmentManager;
        private List<Fragment> mlist;

        /**
         * The list is kept by reference, so later changes to mListviews are what getItem and
         * getCount see.
         */
        public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> mlist) {
            super(fm);
            this.mlist = mlist;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new fragment, so each position maps to the
            // same object while the list is unchanged.
            return mlist.get(position);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the pair of request 1 and result 1 is handled here. The trips tab is flagged before
        // the pager moves to it.
        if (requestCode == 1 && resultCode == 1) {
            itineraryFragmentTabMyTrips.addTripFlag = true;
            mVpViewPager.setCurrentItem(1);
        }

    }

    /**
     * 切换到指定的Tab
     * @param position
     */
    public void changeFragment(int position) {

        // The flag is set for any position, including 0 when the switch comes from the top screen.
        itineraryFragmentTabMyTrips.addTripFlag = true;

        mVpViewPager.setCurrentItem(position);

    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {

        // The first visible call only clears fristLoad. Later calls recolour the titles from the
        // pager's current item, and items other than 1 and 2 leave the colours as they are.
        if (isVisibleToUser) {
            // 第一次切换tab
            if (fristLoad) {
                fristLoad = false;
            }
            // 正常tab切换
            else {
                int currentResId = mVpViewPager.getCurrentItem();
                switch (currentResId) {
                    case 1:
                        mTvSuggested.setTextColor(Color.BLACK);
                        mTvMyTrips.setTextColor(0x8A000000);
                        break;
                    case 2:
                        mTvSuggested.setTextColor(0x8A000000);
                        mTvMyTrips.setTextColor(Color.BLACK);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Either flag marks the trips tab, but only an added trip also moves the pager there. Both
        // flags are cleared, so a later resume does nothing unless one is set again.
        if (isAddTrip || isUpdateTrip) {
            itineraryFragmentTabMyTrips.addTripFlag = true;

            if (isAddTrip) {
                mVpViewPager.setCurrentItem(1);
            }

            isAddTrip = false;
            isUpdateTrip = false;
        }

    }
}
