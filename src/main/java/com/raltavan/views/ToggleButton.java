/*
 * Wraps one Button, inflated from R.layout.toggle_button into this RelativeLayout, and forwards
 * its clicks to a single optional listener, passing this wrapper rather than the inner button;
 * title text and selected state are also applied to the inner button.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.raltavan.R;

public class ToggleButton extends RelativeLayout{
	
	private Button mButton;
	
	private int mButtonId;
	
	private OnToggleButtonClickListener mOnToggleButtonClickListener;

	public ToggleButton(Context context) {
		super(context);
		init(context);
	}

	/**
	 * attrs is passed to super, so XML layout attributes are applied to this view.
	 */
	public ToggleButton(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.toggle_button, this);
		// The layout must contain a Button with id toggle_btn; otherwise mButton is null and the
		// next line throws.
		mButton = (Button)findViewById(R.id.toggle_btn);
		
		mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnToggleButtonClickListener != null) {
					mOnToggleButtonClickListener.onClickToggleButton(ToggleButton.this);
				}
			}
		});
	}
	
	public void setTitle(String title){
		mButton.setText(title);
	}

	@Override
	public void setSelected(boolean selected) {
		mButton.setSelected(selected);
	}
	
	public void setOnToggleButtonClickListener(OnToggleButtonClickListener l){
		mOnToggleButtonClickListener = l;
	}
	
	public interface OnToggleButtonClickListener{
		public void onClickToggleButton(ToggleButton button);
	}

}
