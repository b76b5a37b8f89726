/*
 * A popup built from the attribute-list date layout. It looks up OK and cancel text views without
 * attaching handlers to them, and exposes rootView so callers can reach the rest of the layout.
 */
package com.raltavan.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.ui.ConvenientPopupWindow;

public class AttributeListDatePopwindows extends ConvenientPopupWindow {
	
	private TextView button_ok;
	
	private TextView button_cancel;

	public AttributeListDatePopwindows( Activity activity, View view) {
		super(activity, view);
		initView();
	}

	@Override
	protected void initView() {
		button_ok = (TextView)rootView.findViewById(R.id.button_ok);
		button_cancel = (TextView)rootView.findViewById(R.id.button_cancel);
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_attribute_list_date_popwindows;
	}
	
	public View getRootView(){
		return rootView;
	}
}
