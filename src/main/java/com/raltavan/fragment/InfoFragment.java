/*
 * Shows a titled list of seven information menu entries read from string resources. initWidget
 * caches the activity and turns off the list's pull-to-load and pull-to-refresh. initData then
 * builds the entries and hands them to the menu adapter.
 */
package com.raltavan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.adapter.InfoMenuAdapter;
import com.raltavan.views.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.widget.KJListView;

public class InfoFragment extends RaltavanBaseFragment{

	@BindView(id = R.id.bv_info_title)
	private TitleBarView infoTitle;
	@BindView(id = R.id.lv_info_menu)
	private KJListView infoListView;

	private Activity aty;
	private List<String> infoList;
	private InfoMenuAdapter infoMenuAdapter;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.info_layout, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		aty = getActivity();
		// The menu is a fixed list, so both pull gestures of the list view are turned off.
		infoListView.setPullLoadEnable(false);
		infoListView.setPullRefreshEnable(false);
	}

	@Override
	protected void initData() {
		super.initData();
		infoTitle.setTitle(getResources().getString(R.string.tab_info));
		// Entries reach the adapter in this order, from the usage entry to account deletion. aty
		// must already have been set by initWidget.
		String[] infos = new String[] {
				getResources().getString(R.string.info_use),
				getResources().getString(R.string.info_FAQ),
				getResources().getString(R.string.info_rule),
				getResources().getString(R.string.info_privacy_policy),
				getResources().getString(R.string.info_news),
				getResources().getString(R.string.info_attri_complation),
				getResources().getString(R.string.info_del_account)};
		infoList = new ArrayList<String>();
		for (int i = 0; i < infos.length; i++) {
			infoList.add(infos[i]);
		}
		infoMenuAdapter = new InfoMenuAdapter(aty, infoList);
		infoListView.setAdapter(infoMenuAdapter);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
