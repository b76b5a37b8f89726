/*
 * Shows one album item's image inside this layout, with a play button that opens the media player
 * activity. Building is deferred: setAlbum only stores the item, and start inflates the layout,
 * wires the button, hides it for non-movie items and loads the image. setAlbum must therefore come
 * before start for the image and button to reflect the item.
 */
package com.raltavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltavan.R;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.utils.CommonUtil;

import org.kymjs.aframe.bitmap.KJBitmap;
import org.kymjs.aframe.ui.ActivityUtils;

public class AlbumView extends LinearLayout {

	private AlbumItem album;
	private Context context;
	private ImageView imageView;
	private View rootView;
	private KJBitmap kjb;
	private Bitmap loadingBitmap;
	private Button button;
	
	/**
	 * The placeholder bitmap and the image loader are created once per view here and reused by the
	 * display call in initView.
	 */
	public AlbumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.load_image);
	    kjb = CommonUtil.makeKJBitmap(context);
	}
	
	public void initView(){
		rootView = LayoutInflater.from(context).inflate(R.layout.album_view_layout, null);	
		imageView =  (ImageView) rootView.findViewById(R.id.album_image);
		button = (Button)rootView.findViewById(R.id.albumbtn);
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("MEDIA_URL", "http://www.androidbook.com/akc/filestorage/android/documentfiles/3389/movie.mp4"); 
				intent.setClass(context, MediaPlayerActivity.class);
				// The context is cast to Activity, so this view must be inflated with an Activity
				// context for the click to work.
				ActivityUtils.skipActivity(((Activity) context), intent);
			}
			
		});
		
		if(album!=null){
			// only movie items keep the play button
			if(1!=album.getItemType()){
				button.setVisibility(View.GONE);
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The placeholder bitmap is handed to the loader to show while the image named by the
			// album's file name is not yet displayed.
			kjb.display(imageView, album.getFileName(),loadingBitmap);
		}
		addView(rootView);
	}
	
	public void setAlbum(AlbumItem album){
		this.album = album;
	}
	
	public void start(){
		initView();
	}
	
}
