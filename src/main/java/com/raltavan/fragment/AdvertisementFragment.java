/*
 * Displays one Shop's name in a single TextView. The shop arrives only through the one-argument
 * constructor. onCreateView finds the TextView, and onActivityCreated, which runs after it, writes
 * the name into it.
 */
package com.raltavan.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raltavan.R;
import com.raltavan.api.model.Shop;

@SuppressLint("ValidFragment")
public class AdvertisementFragment extends Fragment {
    private Activity activity;
    private View rootView;
    private Shop shop;
    private TextView textView;

    public AdvertisementFragment() {
    }

    /**
     * The shop is kept only in this field and never in the arguments bundle, so it is not part of
     * the fragment's saved state.
     */
    public AdvertisementFragment(Shop shop) {
        this.shop = shop;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not applied.
        rootView = inflater.inflate(R.layout.fragment_advertisement, null);
        textView = (TextView) rootView.findViewById(R.id.textView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // shop is null when the system recreated the fragment; nothing to show then.
        if (shop == null) {
            return;
        }
        // Needs textView from onCreateView, which has already run by this point.
        textView.setText(shop.getShopName());
        Log.d(AdvancedSearchFragment.class.getSimpleName(), "[onActivityCreated]--> shop name is " + shop.getShopName());
    }

    /**
     * Returns null until onCreateView has run.
     */
    public View getRootView() {
        return rootView;
    }
}
