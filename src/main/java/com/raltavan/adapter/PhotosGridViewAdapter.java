/*
 * Feeds a photo grid in which each PhotosItemBean is either an add tile or a chosen picture. Add
 * tiles show a fixed icon, centered on a dark background, without the delete icon. Picture tiles
 * show the delete icon and a bitmap decoded from the item's file path, reduced by power-of-two
 * sampling to about the screen width.
 */
package com.raltavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltavan.R;
import com.raltavan.adapter.model.PhotosItemBean;

import java.util.ArrayList;

/**
 * 
 * @ClassName com.raltavan.adapter.PhotosGridViewAdapter
 * @Description 评论页写评论时添加照片界面adapter
 * 
 */
@SuppressLint({ "InflateParams", "ViewHolder" })
public class PhotosGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PhotosItemBean> list;
	private LayoutInflater inflater;

	public PhotosGridViewAdapter(Context context, ArrayList<PhotosItemBean> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_photos_layout, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iamge_photos);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the scale type, the image and the delete icon's visibility, since a
		// recycled view may have shown the other kind of tile.
		if (list.get(position).isAdd()) {
			holder.delete.setVisibility(View.GONE);
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.photos);
			holder.image.setScaleType(ImageView.ScaleType.CENTER);
			holder.image.setImageBitmap(bitmap);
			holder.image.setBackgroundColor(context.getResources().getColor(R.color.bg_dark_gray));
		} else {
			holder.delete.setVisibility(View.VISIBLE);
			// Decodes the file on every bind, sampled down to about the screen width; a missing
			// or unreadable path gives a null bitmap and an empty image.
			Bitmap bitmap = decodeSampledFile(list.get(position).getPath(),
					context.getResources().getDisplayMetrics().widthPixels);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.image.setImageBitmap(bitmap);
		}

		return convertView;
	}

	// Reads only the image bounds first, then decodes with the largest power-of-two sample size
	// that keeps the shorter side at least reqSize.
	private static Bitmap decodeSampledFile(String path, int reqSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Doubles while halving again still leaves at least reqSize. With a 3000-pixel short side
		// and reqSize 1080, 3000 / 2 = 1500 passes and gives 2, then 3000 / 4 = 750 fails, so the
		// decode uses 2. A reqSize of zero or less keeps 1.
		while (reqSize > 0 && shortSide / (sampleSize * 2) >= reqSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	class ViewHolder {
		ImageView image;
		ImageView delete;
	}
}
