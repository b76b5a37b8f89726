/*
 * The dialog builds its layout in code: three stacked buttons. Two start an activity through
 * start, and the third only closes the dialog. The padding is in raw pixels.
 */
package com.raltavan.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.raltavan.activity.ItineraryDayPlanEditActivity;
import com.raltavan.activity.ItinerarySelectDayPlanActivity;
import com.raltavan.api.model.Trip;

/**
 * Asks how to fill an empty day of a trip: with a suggested day plan (ItinerarySelectDayPlanActivity)
 * or by hand (ItineraryDayPlanEditActivity). Both get the trip and the day ("TRIP",
 * "DAY_PLAN_POS") and are started for a result (request 2), which returns the changed trip.
 */
public class ItineraryAddDayPlanDialog extends Dialog {

    /**
     * The activity serves as the dialog's context and also receives the result, which arrives in
     * its onActivityResult with request code 2.
     */
    public ItineraryAddDayPlanDialog(final Activity activity, int themeResId, final Trip trip, final int dayNum) {
        super(activity, themeResId);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);

        Button suggestButton = new Button(activity);
        suggestButton.setText("选择推荐行程");
        suggestButton.setOnClickListener(v -> start(activity, ItinerarySelectDayPlanActivity.class, trip, dayNum));
        Button editButton = new Button(activity);
        editButton.setText("自己制作行程");
        editButton.setOnClickListener(v -> start(activity, ItineraryDayPlanEditActivity.class, trip, dayNum));
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(v -> dismiss());
        layout.addView(suggestButton);
        layout.addView(editButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    /**
     * The dialog closes right after starting the activity, so it is gone when the result comes
     * back. dayNum is passed on unchanged as DAY_PLAN_POS.
     */
    private void start(Activity activity, Class<?> target, Trip trip, int dayNum) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("TRIP", trip);
        intent.putExtra("DAY_PLAN_POS", dayNum);
        activity.startActivityForResult(intent, 2);
        dismiss();
    }
}
