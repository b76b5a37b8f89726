/*
 * Hosts the map shop screen in a single MapSwitchFragment. On creation it reads the launch
 * intent's shop type and feature areas, packs them into a ChangeTabInfo and sends it through
 * onTabChange, which configures the fragment and puts it on screen. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, then lets other components show or hide
 * parts of that fragment and ask it to reload.
 */
package com.raltavan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.raltavan.R;
import com.raltavan.api.model.FeatureAreaModel;
import com.raltavan.app.MapDataApplication;
import com.raltavan.callback.ChangeTabInfo;
import com.raltavan.callback.IChangeTab;
import com.raltavan.fragment.MapShopListFragment;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.utils.Constants;
import com.raltavan.utils.ShopType;

import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MapShopActivity extends RaltavanBaseActivity implements IChangeTab {

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts that arrive before the fragment exists are dropped, and their flags are
			// not stored for later.
			if (Constants.INTENT_AREA_SWITCH_CONTROLLER.equals(action)) {
				if (mapSwitchFragment == null) {
					return;
				}
				isHiddenSwitchButton = intent.getBooleanExtra("isHiddenSwitchButton", false);
				// Without extras the defaults keep the switch button and menu visible, hide the
				// commodity switch layout and skip the reload.
				isHiddenCommoditySwitchLayout = intent.getBooleanExtra("isHiddenCommoditySwitchLayout", true);
				isHiddenMenu = intent.getBooleanExtra("isHiddenMenu", false);
				isRefreshData = intent.getBooleanExtra("isRefreshData", false);
				controllerMapFrameView();
			}
		}
	};

	private MapSwitchFragment mapSwitchFragment;

	private boolean isHiddenSwitchButton;
	private boolean isHiddenCommoditySwitchLayout;

	private boolean isHiddenMenu;
	private boolean isRefreshData;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.INTENT_AREA_SWITCH_CONTROLLER);
		// Registered before feature2Map builds the fragment, so a broadcast sent in between is
		// received but ignored by the null check in onReceive.
		registerReceiver(receiver, filter);
		feature2Map(getIntent());
		MapDataApplication.setIsFromFeature2Map(true);
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.activity_map_shop);
	}

	private void feature2Map(Intent intent) {
		// 0, the default when the extra is missing, skips the fragment setup; 1, 2 and 3 pick eat,
		// buy and play, and any other non-zero value sets no shop type.
		int intExtra = intent.getIntExtra("MAP_SHOP_TYPE", 0);
		FeatureAreaModel mainArea = intent.getParcelableExtra(SpecialEditionActivity.INTENT_KEY_MAIN_FEATURE_AREA_MODEL);
		FeatureAreaModel secondArea = intent.getParcelableExtra(SpecialEditionActivity.INTENT_KEY_SECOND_FEATURE_AREA_MODEL);

		if (intExtra != 0) {
			Bundle bundle = new Bundle();

			// This path always targets the shop list child, so onTabChange selects child item 1.
			bundle.putSerializable(MainActivity.MAP_CHILD_FRAGMENT, MapShopListFragment.class);
			ChangeTabInfo info = new ChangeTabInfo();
			info.setTarget(MapSwitchFragment.class);
			switch (intExtra) {
				case 1:
					bundle.putBoolean("isShowProduct", false);
					bundle.putSerializable("shopType", ShopType.EAT);
					break;
				case 2:
					bundle.putBoolean("isShowProduct", false);
					bundle.putSerializable("shopType", ShopType.BUY);
					break;
				case 3:
					bundle.putBoolean("isShowProduct", false);
					bundle.putSerializable("shopType", ShopType.PLAY);
					break;
			}

			if (mainArea != null) {
				bundle.putParcelable(SpecialEditionActivity.INTENT_KEY_MAIN_FEATURE_AREA_MODEL, mainArea);
			}
			if (secondArea != null) {
				bundle.putParcelable(SpecialEditionActivity.INTENT_KEY_SECOND_FEATURE_AREA_MODEL, secondArea);
			}

			info.setData(bundle);
			onTabChange(info);
			// 置空
			setIntent(null);
		}
	}

	@Override
	public void onTabChange(final ChangeTabInfo info) {
		if (info == null) return;
		// Only requests aimed at MapSwitchFragment are handled; any other target is ignored.
		if (info.getTarget() == MapSwitchFragment.class) {
			Bundle bundle = (Bundle) info.getData();
			Class target_fragment = (Class) bundle.getSerializable(MainActivity.MAP_CHILD_FRAGMENT);
			boolean isShowProduct = bundle.getBoolean("isShowProduct");
			ShopType shopType = (ShopType) bundle.getSerializable("shopType");
			FeatureAreaModel mainArea = bundle.getParcelable(SpecialEditionActivity.INTENT_KEY_MAIN_FEATURE_AREA_MODEL);
			FeatureAreaModel secondArea = bundle.getParcelable(SpecialEditionActivity.INTENT_KEY_SECOND_FEATURE_AREA_MODEL);

			int child_item = -1;
			// Child item 1 selects the shop list, and any other target selects item 0.
			if (target_fragment == MapShopListFragment.class) {
				child_item = 0x01;
			} else {
				child_item = 0x00;
			}

			// The fragment is created once and reused, so later tab changes only switch its child
			// and data.
			if (mapSwitchFragment == null) {
				mapSwitchFragment = new MapSwitchFragment(null, null);
			}
			mapSwitchFragment.switchChildFragment(child_item, true, isShowProduct, shopType, mainArea, secondArea);
			changeFragment(mapSwitchFragment);
		}
	}

	@Override
	public void onItineraryTabChange() {

	}

	private void controllerMapFrameView() {
		if (mapSwitchFragment != null) {
			mapSwitchFragment.hiddenSwitchButton(isHiddenSwitchButton);
			mapSwitchFragment.hiddenCommoditySwitchLayout(isHiddenCommoditySwitchLayout);
			mapSwitchFragment.hiddenMenu(isHiddenMenu);
			// A refresh shows the loading state before reloading; without one, any loading
			// indicator is dismissed.
			if (isRefreshData) {
				mapSwitchFragment.showLoading();
				mapSwitchFragment.refreshData();
			} else {
				mapSwitchFragment.dismissLoading();
			}
		}
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
		if (targetFragment != null) {
			changeFragment(R.id.content, targetFragment);
		} else {
			Log.e(MainActivity.class.getSimpleName(), "[changeFragment]---> targetFragment is null");
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
