/*
 * Shows a fixed set of prebuilt image views as ViewPager pages, one per event photo, and fills
 * each page when the pager creates it. The views list and eventPhotosModels are read by the same
 * index, and getCount uses the view count, so the model list must be at least as long as the
 * views. Each page loads its image through KJBitmap with a shared placeholder. Pages that have a
 * photo URL also get a play icon that opens the media player screen.
 */
package com.raltavan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.raltavan.R;
import com.raltavan.activity.MediaPlayerForWebViewActivity;
import com.raltavan.api.model.EventPhotosModel;
import com.raltavan.utils.CommonUtil;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class EventPhotoPagerAdapter extends PagerAdapter {

	private Activity activity;
	private List<View> views;
	private List<EventPhotosModel> eventPhotosModels;
	private KJBitmap kjBitmap;
	private Bitmap loadingBitmap;

	public EventPhotoPagerAdapter(Activity activity, List<View> views,
			List<EventPhotosModel> eventPhotosModels) {
		this.activity = activity;
		this.views = views;
		this.eventPhotosModels = eventPhotosModels;

		// The placeholder is decoded once here and shared by every page while KJBitmap fetches its
		// image.
		kjBitmap = CommonUtil.makeKJBitmap(activity);
		loadingBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.load_image);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The page view is the one prebuilt for this index; it is also returned as the page key,
		// which isViewFromObject matches by identity.
		EventPhotosModel item = eventPhotosModels.get(position);
		View view = views.get(position);
		container.addView(view);
		setItemValue((ImageView) view, item);
		return view;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void setItemValue(ImageView iv, final EventPhotosModel item) {
		String url = item.getImage();

		if (url != null && url.length() != 0) {
			kjBitmap.display(iv, url, loadingBitmap, true);
		} else {
			iv.setBackgroundResource(R.drawable.no_image);
		}

		// A non-empty photo URL marks the page as playable: the play icon is set, and a tap passes
		// that URL as MEDIA_URL to the player screen.
		if (!TextUtils.isEmpty(item.getPhotoUrl())) {
			iv.setImageResource(R.drawable.ic_media_player_play_normal);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mediaPlayerIntent = new Intent(activity,
							MediaPlayerForWebViewActivity.class);
					mediaPlayerIntent.putExtra("MEDIA_URL",
							item.getPhotoUrl());
					activity.startActivity(mediaPlayerIntent);
				}
			});
		}
	}

}
