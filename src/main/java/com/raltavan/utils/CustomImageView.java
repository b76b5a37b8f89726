/*
 * An ImageView that clips its drawing to the largest circle that fits its bounds, so any image it
 * shows comes out round.
 */
package com.raltavan.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image (the commenters' avatars).
 */
public class CustomImageView extends ImageView {

	private final Path clip = new Path();

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSrc(Drawable drawable) {
		setImageDrawable(drawable);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle is rebuilt on every draw so it follows size changes. Its radius is half the
		// shorter side: a 100×80 view gets radius 40, centred at (50,40).
		clip.reset();
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn after this view.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
