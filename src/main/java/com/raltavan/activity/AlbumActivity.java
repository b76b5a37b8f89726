/*
 * Shows the album items handed over in the intent as a grid, tied to an optional shop passed
 * alongside them. initWidget keeps a reference to the activity and marks the new-feature flag as
 * seen. initData then sets the title bar, reports the screen to analytics and builds the adapter
 * from the intent data, so it depends on initWidget having run first.
 */
package com.raltavan.activity;

import android.app.Activity;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.AlbumAdapter;
import com.raltavan.api.model.AlbumItem;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.utils.MyNaviGAUtils;
import com.raltavan.utils.SharedPreferencesUtil;
import com.raltavan.views.NoDataImageView;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * atlas画面
 */
public class AlbumActivity extends RaltavanBaseActivity {

	/** atlas Title */
	@BindView(id = R.id.tbv_atlas_title)
	private TitleBarView atlas_title;
	/** atlasListView */
	@BindView(id = R.id.altasList)
	private GridView altasList;

	/** atlasデータリスト */
	private List<AlbumItem> myDatas;
	/** atlasGridView アダプター */
	private AlbumAdapter atlasAdapter;
	private Activity instance;
	
	@BindView(id = R.id.iv_atl_emptyView)
	private NoDataImageView emptyView;
	private ShopInfo shopInfo;

	@Override
	protected void setContent() {
		setContentView(R.layout.atlas_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		instance = this;

		// Stores "no" under has_new_feature each time the screen opens, so the flag is cleared as
		// soon as the album is viewed.
		SharedPreferencesUtil.saveToFile(this,
				"has_new_feature", "no");

	}

	@Override
	protected void initData() {
		super.initData();

		// タイトル
		atlas_title.setTitle(getResources().getString(R.string.album_title));
		atlas_title.setBackButton();

		myDatas = new ArrayList<AlbumItem>();
		// When the extra is missing this is null, and null is what the adapter receives.
		myDatas = (ArrayList<AlbumItem>)getIntent().getSerializableExtra("INTENT_EXTRA_NAME_ALBUM_LIST");
		shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
		
		// GA
		String screenNameCustomDimention = "/album/";
		// With a shop, the screen name becomes "/album/" plus the id and name joined by a comma:
		// id 12 and name "Ginza" give "/album/12,Ginza". Without a shop it stays "/album/".
		if (shopInfo != null) {
			screenNameCustomDimention += shopInfo.getShopId() + ","
					+ shopInfo.getShopName();
		}
		trackerCustomDimension(screenNameCustomDimention,
				MyNaviGAUtils.getGAUserParams(this));
		
		atlasAdapter = new AlbumAdapter(instance, myDatas);
		// The same shop, which may be null, goes to the adapter before the grid is given it.
		atlasAdapter.setShopInfo(shopInfo);
		altasList.setAdapter(atlasAdapter);
		
	}

	@Override
	protected void changeFragment(final BaseFragment targetFragment) {

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

}
