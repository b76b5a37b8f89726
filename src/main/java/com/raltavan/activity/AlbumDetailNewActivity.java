/*
 * Pages through album items full screen, one AlbumDetailFragment per item, starting at the
 * position given in the intent and showing a "current/total" counter. onCreate builds the
 * fragments and the pager adapter, and onPageSelected keeps the counter in step as the user
 * swipes. Both go through setPagerNumber, which receives the 0-based pager position plus one as a
 * 1-based label.
 */
package com.raltavan.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.raltavan.R;
import com.raltavan.adapter.AlbumDetailNewAdapter;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.fragment.AlbumDetailFragment;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailNewActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
	private AlbumDetailNewAdapter albumDetailNewAdapter;
	private TitleBarView atlasdetailTitle;
	private ViewPager viewPager;
	private TextView numberView;
	private List<AlbumItem> datas;
	private int initPosition;
	private ShopInfo shopInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atlas_detail_layout);
		
		
		// 店舗情報
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		
		
		atlasdetailTitle = (TitleBarView) findViewById(R.id.atlasdetailTitle);
		numberView = (TextView) findViewById(R.id.numberView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		datas = (ArrayList<AlbumItem>)getIntent().getSerializableExtra("INTENT_EXTRA_NAME_ALBUM_LIST");
		// Defaults to 0, the first item, when no position was passed.
		initPosition =getIntent().getIntExtra("INTENT_EXTRA_NAME_POSITION",0);
		atlasdetailTitle.setTitle(
				getResources().getString(R.string.album_title));
		atlasdetailTitle.setBackButton();
		// With a null or empty list no pager adapter is set and the counter text is never written.
		if(datas!=null&&datas.size()>0){
			List<Fragment> fragments = new ArrayList<Fragment>();
			for(AlbumItem item:datas){
				AlbumDetailFragment fragment = new AlbumDetailFragment(item);
				// Each fragment gets the same shop from the intent, which may be null.
				fragment.setShopInfo(shopInfo);
				fragments.add(fragment);
			}
			albumDetailNewAdapter = new AlbumDetailNewAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(albumDetailNewAdapter);
			// Passing false jumps straight to the start page without the scroll animation.
			viewPager.setCurrentItem(initPosition, false);
			viewPager.setOnPageChangeListener(this);
			// Adds one for display: a start position of 2 in a list of 5 items shows "3/5".
			setPagerNumber(initPosition+1);
		}
	}

	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setPagerNumber(position+1);
	}
	private void setPagerNumber(int index){
		// The total falls back to 0 when the list is null.
		numberView.setText(index
				+ "/"
				+ (null == datas ? 0 : datas.size()));
	}
}
