/*
 * RatingBar subclass with only the two-argument constructor that layout inflation uses; nothing
 * else added.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class ShopRatingBar extends RatingBar {
    public ShopRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
