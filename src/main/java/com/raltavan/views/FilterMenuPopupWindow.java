/*
 * Popup filter menu with two grids, a top grid and a main grid, each backed by a
 * MapFilterMenuAdapter over a list of MenuItemModel built from string resources by default. The
 * reset button notifies the map-filter listener and resets both adapters. The fix button sends the
 * models of both lists to the map-filter listener and, as an array, to the GA listener, then calls
 * the dismiss listener; tapping bottomView only calls the dismiss listener. The layout comes from
 * setContentView and the views are wired in initView.
 */
package com.raltavan.views;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.adapter.MapFilterMenuAdapter;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.callback.OnMapFilterListener;
import com.raltavan.callback.OnMenuGAListener;
import com.raltavan.ui.ConvenientPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FilterMenuPopupWindow extends ConvenientPopupWindow {

	/**
	 * Items of the main grid, read by the fix button when it is clicked.
	 */
	private List<MenuItemModel> menuItemModels;
	/**
	 * Items of the top grid, always sent before the main items.
	 */
	private List<MenuItemModel> topMenuItemModels;
	private OnMapFilterListener onMapFilterListener;
	private OnMenuGAListener<Object> onMenuGAListener;

	private Button resetButton;
	private Button fixButton;

	private GridView filterGridView;

	private GridView topFilterGridView;

	private MapFilterMenuAdapter mapFilterMenuAdapter;
	private MapFilterMenuAdapter mapTopFilterMenuAdapter;
	
	private View bottomView;

	public FilterMenuPopupWindow(Activity context , View parentView) {
		super(context,parentView);
		// setDefaultModels runs here and in initView; its null checks make sure each list is
		// filled only once.
		this.setDefaultModels();
	}

	@Override
	protected void initView() {
		// The lists must exist before the adapters below are created from them.
		this.setDefaultModels();
		topFilterGridView = rootView.findViewById(R.id.topFilterGridView);
		filterGridView = (GridView) rootView.findViewById(R.id.filterGridView);
		resetButton = rootView.findViewById(R.id.resetButton);
		fixButton = rootView.findViewById(R.id.fixButton);
		bottomView =  rootView.findViewById(R.id.bottomView);

		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The listener is told first, then both grids are reset.
				if (onMapFilterListener != null) {
					onMapFilterListener .onReset();
				}
				if (mapTopFilterMenuAdapter != null) {
					mapTopFilterMenuAdapter.resetMenuItems();
				}
				if (mapFilterMenuAdapter != null) {
					mapFilterMenuAdapter.resetMenuItems();
				}
			}
		});
		fixButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every model of both lists is passed, not a chosen subset: with the default lists
				// that is 4 top items plus 10 main items, 14 in all.
				List<MenuItemModel> modelList = new ArrayList<>();
				if (onMapFilterListener != null) {
					for (MenuItemModel menuItemModel : topMenuItemModels) {
						modelList.add(menuItemModel);
					}
					for (MenuItemModel menuItemModel : menuItemModels) {
						modelList.add(menuItemModel);
					}
					onMapFilterListener.onSelected(modelList);
				}
				if (onMenuGAListener != null) {
					// modelList stays empty when no map-filter listener is set, so the GA listener
					// then gets an array of length zero.
					MenuItemModel[] modes = new MenuItemModel[modelList.size()];
					if (modelList.size() > 0) {
						for (int i = 0; i < modelList.size(); i++) {
							modes[i] = modelList.get(i);
						}
					}
					onMenuGAListener.onSelected(modes);
				}
				// Closing is left to the inherited dismiss listener; nothing here closes the
				// window directly.
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});

		// Each adapter gets the list object held at this moment.
		mapFilterMenuAdapter = new MapFilterMenuAdapter(context, menuItemModels);
		filterGridView.setAdapter(mapFilterMenuAdapter);
		mapTopFilterMenuAdapter = new MapFilterMenuAdapter(context, topMenuItemModels);
		topFilterGridView.setAdapter(mapTopFilterMenuAdapter);

		// bottomView only closes the menu; it neither applies nor resets any filter.
		bottomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
	}

	/**
	 * Fills each list only while it is null, so a list already present is kept.
	 */
	private void setDefaultModels() {
		Resources resources = context.getResources();
		if (topMenuItemModels == null) {
			this.topMenuItemModels = new ArrayList<>();
			MenuItemModel itemModel;

			itemModel = new MenuItemModel();
			itemModel.setTempId("1");
			itemModel.setName(resources.getString(R.string.map_menu_dutyFree));
			this.topMenuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("2");
			itemModel.setName(resources.getString(R.string.coupon));
			this.topMenuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("7");
			itemModel.setName(resources.getString(R.string.map_menu_chinese_service));
			this.topMenuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("14");
			itemModel.setName(resources.getString(R.string.shop_res));
			this.topMenuItemModels.add(itemModel);
		}

		if (menuItemModels == null) {
			this.menuItemModels = new ArrayList<>();
			MenuItemModel itemModel;


			itemModel = new MenuItemModel();
			itemModel.setTempId("5");
			itemModel.setName(resources.getString(R.string.map_menu_wechat_pay));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("6");
			itemModel.setName(resources.getString(R.string.map_menu_alipay));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("3");
			// This name is a literal and not a string resource, so it is the same in every
			// language.
			itemModel.setName("Apple Pay");
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("4");
			itemModel.setName(resources.getString(R.string.map_menu_cup));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("8");
			itemModel.setName(resources.getString(R.string.map_menu_visa));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("9");
			itemModel.setName(resources.getString(R.string.map_menu_master));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("10");
			itemModel.setName(resources.getString(R.string.map_menu_amex));
			this.menuItemModels.add(itemModel);


			itemModel = new MenuItemModel();
			itemModel.setTempId("11");
			itemModel.setName(resources.getString(R.string.map_menu_jcb));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("12");
			itemModel.setName(resources.getString(R.string.map_menu_uc));
			this.menuItemModels.add(itemModel);

			itemModel = new MenuItemModel();
			itemModel.setTempId("13");
			itemModel.setName(resources.getString(R.string.map_menu_diners));
			this.menuItemModels.add(itemModel);
		}
	}

	/**
	 * Replaces the list that the fix button reads on its next click.
	 */
	public void setMenuItemModels(List<MenuItemModel> menuItemModels) {
		this.menuItemModels = menuItemModels;
	}

	public void setOnMapFilterListener(OnMapFilterListener onMapFilterListener) {
		this.onMapFilterListener = onMapFilterListener;
	}

	public void setOnMenuGAListener(OnMenuGAListener<Object> onMenuGAListener) {
		this.onMenuGAListener = onMenuGAListener;
	}

	/**
	 * Resets both grids without notifying the map-filter listener, unlike the reset button.
	 */
	public void resetSelect(){
		if (mapTopFilterMenuAdapter != null){
			mapTopFilterMenuAdapter.resetMenuItems();
		}
		if (mapFilterMenuAdapter != null){
			mapFilterMenuAdapter.resetMenuItems();
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.popupwindows_menu_filter;
	}
}
