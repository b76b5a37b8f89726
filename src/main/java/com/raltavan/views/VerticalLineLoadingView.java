/*
 * Shows four bars from R.layout.view_vertical_line_loading that pulse by shrinking and growing
 * back; start builds one endless animator set per bar with staggered delays, and stop ends them.
 */
package com.raltavan.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.raltavan.R;

public class VerticalLineLoadingView extends FrameLayout {

	private View rootView;

	private View verticalLineView1;
	private View verticalLineView2;
	private View verticalLineView3;
	private View verticalLineView4;

	private AnimatorSet animatorSet1;
	private AnimatorSet animatorSet2;
	private AnimatorSet animatorSet3;
	private AnimatorSet animatorSet4;

	private Context context;

	public VerticalLineLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with a null root drops the layout root's own layout attributes; addView then
		// gives it FrameLayout's default params.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_vertical_line_loading, null);
		addView(rootView);
		initView();
	}

	private void initView() {
		verticalLineView1 = (View) rootView.findViewById(R.id.verticalLineView1);
		verticalLineView2 = (View) rootView.findViewById(R.id.verticalLineView2);
		verticalLineView3 = (View) rootView.findViewById(R.id.verticalLineView3);
		verticalLineView4 = (View) rootView.findViewById(R.id.verticalLineView4);

	}

	/**
	 * Each set shrinks the view's height to 30% and its width to 50% over 500 ms, then reverses,
	 * repeating forever, with both animators running together.
	 */
	private AnimatorSet getAnimator(View view) {
		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f);
		scaleYObjectAnimator.setDuration(500);
		scaleYObjectAnimator.setRepeatMode(ValueAnimator.REVERSE);
		scaleYObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator scaleXObjectAnimatory = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f);
		scaleXObjectAnimatory.setDuration(500);
		scaleXObjectAnimatory.setRepeatMode(ValueAnimator.REVERSE);
		scaleXObjectAnimatory.setRepeatCount(ValueAnimator.INFINITE);

		animatorSet.play(scaleYObjectAnimator).with(scaleXObjectAnimatory);
		return animatorSet;
	}

	/**
	 * Each call builds new sets and replaces the fields, and stop ends only the sets the fields
	 * hold.
	 */
	public void start() {
		animatorSet1 = getAnimator(verticalLineView1);
		animatorSet2 = getAnimator(verticalLineView2);
		animatorSet3 = getAnimator(verticalLineView3);
		animatorSet4 = getAnimator(verticalLineView4);
		// The 200, 400 and 600 ms delays offset the bars: when bar 4 starts its first shrink at
		// 600 ms, bar 1 finished shrinking at 500 ms and is 100 ms into growing back.
		animatorSet2.setStartDelay(200);
		animatorSet3.setStartDelay(400);
		animatorSet4.setStartDelay(600);
		animatorSet1.start();
		animatorSet2.start();
		animatorSet3.start();
		animatorSet4.start();
	}

	public void stop() {
        // The null checks make stop do nothing before the first start.
        if (animatorSet1 != null) {
            animatorSet1.end();
        }
        if (animatorSet2 != null) {
            animatorSet2.end();
        }
        if (animatorSet3 != null) {
            animatorSet3.end();
        }
        if (animatorSet4 != null) {
            animatorSet4.end();
        }
    }
}
