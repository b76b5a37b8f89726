/*
 * Feeds a ViewPager with pre-built page views and fills each page's image from the AdTop at the
 * same index. The views list sets the page count, and adTops is read by position, so it must hold
 * at least as many entries as views. Images load through one KJBitmap that shares a single loading
 * placeholder.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.raltavan.R;
import com.raltavan.api.model.AdTop;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class AdForSpecialEditionAdapter extends PagerAdapter {

    private Activity activity;
    private List<View> views;
    private List<AdTop> adTops;

    private KJBitmap kjBitmap;
    private Bitmap loadingBitmap;

    public AdForSpecialEditionAdapter(Activity activity, List<View> views, List<AdTop> adTops) {
        this.activity = activity;
        this.views = views;
        this.adTops = adTops;
        kjBitmap = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.load_image);

    }

    @Override
    public int getCount() {
        // A null view list gives an empty pager instead of failing.
        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, so the view can be added again when
        // the page comes back.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        AdTop adTop = adTops.get(position);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        String imgUrl = adTop.getImage();
        // A null or empty image address shows the no_image background and starts no load.
        if (TextUtils.isEmpty(imgUrl)) {
            iv.setBackgroundResource(R.drawable.no_image);
        } else {
            kjBitmap.display(iv, imgUrl, loadingBitmap, true);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
