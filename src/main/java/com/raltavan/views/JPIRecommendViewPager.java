/*
 * setInfos stores the list and installs a new RecommendAdapter, which builds the pages in code.
 * Each page is a row of three equal slots, and each slot is a picture over a title of at most two
 * lines. Pictures load through CommonUtil.makeKJBitmap, or show no_image when the item has none.
 * Each slot's click captures the item's index in the whole list.
 */
package com.raltavan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.data.IRecommendInfo;
import com.raltavan.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of recommended items (picture and title), three to a page. A tap on an item reports its
 * index in the list given to setInfos.
 */
public class JPIRecommendViewPager extends ViewPager {

    private static final int ITEMS_PER_PAGE = 3;

    private List<? extends IRecommendInfo> infos = new ArrayList<>();
    private onRecommendViewPagerListener listener;

    public JPIRecommendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfos(List<? extends IRecommendInfo> infos) {
        // A null list becomes an empty one, giving zero pages.
        this.infos = infos == null ? new ArrayList<>() : infos;
        // A fresh adapter each time, so every page is rebuilt from the new list.
        setAdapter(new RecommendAdapter());
    }

    public void setOnRecommendViewPagerListener(onRecommendViewPagerListener listener) {
        this.listener = listener;
    }

    private class RecommendAdapter extends PagerAdapter {

        /**
         * Decoded once per adapter, and so once per setInfos, then passed to every display call.
         */
        private final Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_image);

        @Override
        public int getCount() {
            // Ceiling division: 7 items give (7 + 2) / 3 = 3 pages, 6 items give 2, and 0 items
            // give 0.
            return (infos.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            LinearLayout pageView = new LinearLayout(getContext());
            pageView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < ITEMS_PER_PAGE; i++) {
                // Example: with 7 items, page 2 covers positions 6, 7 and 8, and only position 6
                // has an item.
                final int position = page * ITEMS_PER_PAGE + i;
                LinearLayout item = new LinearLayout(getContext());
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER_HORIZONTAL);
                // The slot is added before the bounds check, so empty slots still take a third of
                // the width and the last page's items line up with the others.
                pageView.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                if (position >= infos.size()) {
                    continue;
                }
                IRecommendInfo info = infos.get(position);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (TextUtils.isEmpty(info.getRecommendItemImage())) {
                    imageView.setImageResource(R.drawable.no_image);
                } else {
                    CommonUtil.makeKJBitmap(getContext()).display(imageView, info.getRecommendItemImage(), loadingBitmap);
                }
                // A height of 0 with weight 1 lets the picture take the height left after the
                // title.
                item.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                TextView titleView = new TextView(getContext());
                titleView.setMaxLines(2);
                titleView.setText(info.getRecommendItemTitle());
                item.addView(titleView);
                // position is final for each slot, so each click reports that item's own list
                // index.
                item.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onRecommmendViewPageClicklistener(v, position);
                    }
                });
            }
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page built by instantiateItem; the page is built again when the user
            // scrolls back to it.
            container.removeView((View) object);
        }
    }

    public interface onRecommendViewPagerListener {

        void onRecommmendViewPageClicklistener(View v, int position);
    }
}
