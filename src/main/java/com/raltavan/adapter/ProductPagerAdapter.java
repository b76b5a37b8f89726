/*
 * Serves a ViewPager from prepared page views, pairing each view with the image URL at the same
 * index. Each URL is loaded into the page's imageView through KJBitmap with a placeholder, and an
 * empty or null URL shows a no-image drawable instead.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.raltavan.R;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class ProductPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> imageUrls;
    private List<View> views;
    private Bitmap loadingBitmap;
    private KJBitmap kjBitmap;

    public ProductPagerAdapter(Activity activity, List<View> views, List<String> imageUrls) {
        this.activity = activity;
        this.views = views;
        this.imageUrls = imageUrls;
        kjBitmap = CommonUtil.makeKJBitmap(activity);
        loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.load_image);
    }

    @Override
    public int getCount() {
        // The page count follows views, so imageUrls needs at least as many entries as views for
        // instantiateItem to find a URL.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in views and is added again when that page comes back.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url = imageUrls.get(position);
        View view = views.get(position);

        container.addView(view);
        ImageView imgProduct = (ImageView) view.findViewById(R.id.imageView);
        if (url == null || url.length()==0){
            imgProduct.setBackgroundResource(R.drawable.no_image);
        }else{
            kjBitmap.display(imgProduct, url, loadingBitmap);
        }

        return view;
    }
}
