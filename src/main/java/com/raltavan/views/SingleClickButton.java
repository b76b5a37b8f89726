/*
 * Blocks repeat clicks on a button. A finger release counts as a click only if no accepted release
 * came in the last 2000 ms. Only ACTION_UP is checked; every other touch action goes straight to
 * normal button handling.
 */
package com.raltavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.raltavan.fragment.ItineraryFragmentTabMyTrips;

public class SingleClickButton extends AppCompatButton {

    private long touchDownTime;

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean flag = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:

                long currentTimeInMillis = System.currentTimeMillis();
                long eventTimeInterval = currentTimeInMillis - touchDownTime;

                // touchDownTime starts at 0, so the first release always passes. Blocked releases
                // don't update it. Example: accepted at 1000, next release at 2500 gives 1500,
                // which is blocked; one at 3100 gives 2100, which passes.
                if (touchDownTime > 0 && eventTimeInterval < 2000) {

                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[onTouchEvent] --> 拦截");
                    flag = false;
                    // The button gets a copy marked ACTION_CANCEL so it clears its pressed state
                    // without firing a click.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                } else {

                    Log.d(ItineraryFragmentTabMyTrips.class.getSimpleName(), "[onTouchEvent] --> 通过");
                    touchDownTime = currentTimeInMillis;
                }

                break;
        }

        // An intercepted click is consumed; the button only sees it as a cancel
        return !flag || super.onTouchEvent(event);
    }
}
