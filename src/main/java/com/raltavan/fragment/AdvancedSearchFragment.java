/*
 * Shows three search buttons, each opening a search activity for a result, and swaps the content
 * area for a BDMapCouponsFragment when that activity returns result code 2 or 3. initWidget finds
 * the buttons in the inflated view and gives all three the same listener. That listener chooses
 * the target activity by the id of the clicked view. The returned intent's extras become the new
 * fragment's arguments.
 */
package com.raltavan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raltavan.R;
import com.raltavan.activity.SearchByKeywordActivity;
import com.raltavan.activity.SelectCategoryActivity;

public class AdvancedSearchFragment extends RaltavanBaseFragment {
	private Button search_by_keyword;
	private Button search_by_near;
	private Button search_by_area;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent means the root's layout_* attributes are not resolved against any
		// container.
		return inflater.inflate(R.layout.advanced_search_layout, null);
	}

	@Override
	protected void initWidget(View parentView) {
		// Runs the base class setup before this fragment's own lookups.
		super.initWidget(parentView);
		search_by_keyword = (Button) parentView.findViewById(R.id.search_by_keyword);
		search_by_near = (Button) parentView.findViewById(R.id.search_by_near);
		search_by_area = (Button) parentView.findViewById(R.id.search_by_area);
		search_by_keyword.setOnClickListener(jumpListener);
		search_by_near.setOnClickListener(jumpListener);
		search_by_area.setOnClickListener(jumpListener);
	}

	/**
	 * As a field initializer, this listener is assigned when the fragment is constructed, so it is
	 * already set when initWidget attaches it.
	 */
	private View.OnClickListener jumpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.search_by_keyword:
				intent.setClass(getActivity(), SearchByKeywordActivity.class);
				// Request codes are 1 for keyword, 3 for area and 2 for near. onActivityResult
				// tests only the result code, so these request codes do not decide whether the
				// coupon fragment appears.
				startActivityForResult(intent, 1);
				break;
			case R.id.search_by_area:
				intent.setClass(getActivity(), SelectCategoryActivity.class);
				startActivityForResult(intent, 3);
				break;
			case R.id.search_by_near:
				// Area and near open the same activity; only the near search carries isNear set to
				// true.
				intent.putExtra("isNear", true);
				intent.setClass(getActivity(), SelectCategoryActivity.class);
				startActivityForResult(intent, 2);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, including a cancelled activity, leaves the current fragment in
		// place.
		if (2 == resultCode || 3 == resultCode) {
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			BDMapCouponsFragment couponsFragment = new BDMapCouponsFragment();
			MapSwitchFragment mapSwitchFragment = (MapSwitchFragment) fragmentManager.findFragmentByTag(MapSwitchFragment.class.getName());
			// The whole extras bundle from the result becomes the coupon fragment's arguments.
			couponsFragment.setArguments(data.getExtras());
			// Whatever occupies id_content is replaced. The transaction is committed without
			// addToBackStack, so Back does not restore the search screen.
			transaction.replace(R.id.id_content, couponsFragment);
			transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
			transaction.commit();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
