/*
 * Lists countries by name and shows a marker on the one whose id equals selectId. Drawing that row
 * also records it as the value getSelected returns. setSelectId changes the choice and triggers a
 * redraw.
 */
package com.raltavan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.api.model.ApiCountry;

import java.util.List;

public class CountriesAdapter extends CommonAdapter<ApiCountry> {
	/**
	 * Defaults to -1, so no row is marked until a real id is given, unless some item has id -1.
	 */
	private int selectId = -1;
	private Context context;
	private ApiCountry selected;

	public CountriesAdapter(Context context, List<ApiCountry> countries,
			int selectId) {
		super(context, countries, R.layout.countries_item_layout);
		this.context = context;
		this.selectId = selectId;
	}


	public int getSelectId() {
		return selectId;
	}
	
	public ApiCountry getSelected() {
		return selected;
	}


	public void setSelectId(int selectId) {
		this.selectId = selectId;
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder helper, ApiCountry item, int position) {
		helper.setText(R.id.countries_item, item.getName());
		TextView isSelected = helper.getView(R.id.isSelectTv);

		if (selectId == item.getId()) {
			// Recorded only while drawing, so getSelected is null until the matching row has been
			// bound. It keeps the last match if selectId later points at no item.
			selected = item;
			isSelected.setVisibility(View.VISIBLE);
		} else {
			isSelected.setVisibility(View.GONE);

		}

		// The row's tag holds its ApiCountry, so a click handler can read the country from the
		// view.
		helper.getView(R.id.countries_item).setTag(myDatas.get(position));

	}
}
