/*
 * A GridView measured with an AT_MOST height larger than any screen, so it takes the full height
 * of all its rows instead of scrolling them itself.
 */
package com.raltavan.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyNaviGridView extends GridView{

	public MyNaviGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyNaviGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNaviGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field.
		int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightSpec);
	}

}
